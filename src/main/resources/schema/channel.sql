-- channel module
CREATE TABLE IF NOT EXISTS `channel` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64), `mobile` VARCHAR(32), `channel_name` VARCHAR(64), `note` VARCHAR(255),
  PRIMARY KEY (`id`)
);
CREATE TABLE IF NOT EXISTS `channel_account` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `type` INT, `channel_id` VARCHAR(64), `username` VARCHAR(64), `password` VARCHAR(128), `bind_status` INT,
  PRIMARY KEY (`id`), KEY `idx_channel_account_username` (`username`, `app_id`)
);
CREATE TABLE IF NOT EXISTS `channel_chain` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME,
  `member_id` VARCHAR(64), `channel_id` VARCHAR(64), `channel_level` INT, `channel_code` VARCHAR(32),
  PRIMARY KEY (`id`), KEY `idx_channel_chain_member` (`member_id`, `channel_id`)
);
CREATE TABLE IF NOT EXISTS `channel_link` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME,
  `member_id` VARCHAR(64), `channel_id` VARCHAR(64), `channel_code` VARCHAR(32),
  PRIMARY KEY (`id`), KEY `idx_channel_link_member` (`member_id`, `channel_id`)
);
CREATE TABLE IF NOT EXISTS `channel_code` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64), `code` VARCHAR(32), `channel_id` VARCHAR(64), `note` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_channel_code_code` (`code`, `app_id`)
);
CREATE TABLE IF NOT EXISTS `channel_qrcode` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `batch` VARCHAR(64), `scene` VARCHAR(32), `code` VARCHAR(32), `url` VARCHAR(256), `server_id` VARCHAR(64), `type` VARCHAR(32),
  `target_id` VARCHAR(64), `target_type` VARCHAR(32), `target_name` VARCHAR(128), `channel_code_id` VARCHAR(64), `channel_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_channel_qrcode_scene` (`scene`, `app_id`), KEY `idx_channel_qrcode_code` (`channel_code_id`)
);
