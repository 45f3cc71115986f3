-- Tables of the share module; one CREATE TABLE IF NOT EXISTS per row type (com.cyvedex.share.domain).

CREATE TABLE IF NOT EXISTS `distribute_bonus` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `member_id` VARCHAR(64),
  `total_amount` INT,
  `amount` INT,
  `store_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_bonus_member` (`member_id`, `store_id`)
);

CREATE TABLE IF NOT EXISTS `distribute_bonus_flow` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `detail` VARCHAR(256),
  `order_id` VARCHAR(64),
  `member_id` VARCHAR(64),
  `store_id` VARCHAR(64),
  `order_amount` INT,
  `amount` INT,
  `balance_amount` INT,
  `type` INT,
  `level` INT,
  `order_member_id` VARCHAR(64),
  `order_parent_id` VARCHAR(64),
  `status` INT,
  `award_time` DATETIME,
  `rate` DOUBLE,
  `source_type` INT,
  PRIMARY KEY (`id`),
  KEY `idx_bonus_flow_member` (`member_id`),
  KEY `idx_bonus_flow_order` (`order_id`)
);

CREATE TABLE IF NOT EXISTS `distribute_bonus_withdraw` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `order_no` VARCHAR(64),
  `amount` INT,
  `member_id` VARCHAR(64),
  `status` INT,
  `withdraw_time` DATETIME,
  `fee_amount` INT,
  `account_type` INT,
  `payee_account` VARCHAR(128),
  `payee_real_name` VARCHAR(64),
  `trade_id` VARCHAR(64),
  `remarks` VARCHAR(256),
  `source_type` INT,
  `pay_channel` VARCHAR(64),
  `transfer_mch_id` VARCHAR(64),
  `transfer_notify_time` DATETIME,
  `transfer_error_desc` VARCHAR(256),
  `is_manual` TINYINT(1),
  `withdraw_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_bonus_withdraw_member` (`member_id`)
);

CREATE TABLE IF NOT EXISTS `distribute_bonus_withdraw_account` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `type` INT,
  `account_type` VARCHAR(64),
  `bank_channel_no` VARCHAR(64),
  `payee_account` VARCHAR(128),
  `payee_real_name` VARCHAR(64),
  `member_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_bonus_withdraw_account_member` (`member_id`)
);

CREATE TABLE IF NOT EXISTS `distribute_bonus_withdraw_progress` (
  `id` VARCHAR(64) NOT NULL,
  `bonus_withdraw_id` VARCHAR(64),
  `create_time` DATETIME,
  `operator` VARCHAR(64),
  `status` INT,
  `remarks` VARCHAR(256),
  PRIMARY KEY (`id`),
  KEY `idx_bonus_withdraw_progress_withdraw` (`bonus_withdraw_id`)
);

CREATE TABLE IF NOT EXISTS `default_platform_sharer` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `sharer_id` VARCHAR(64),
  `sharer_open_id` VARCHAR(64),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `distribute_config` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `share_level_rate1` DOUBLE,
  `share_level_rate2` DOUBLE,
  `share_level_rate3` DOUBLE,
  `share_level_count` INT,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `distribute_share_link` (
  `id` VARCHAR(64) NOT NULL,
  `create_time` DATETIME,
  `member_id` VARCHAR(64),
  `parent_id` VARCHAR(64),
  `app_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_share_link_member` (`member_id`),
  KEY `idx_share_link_parent` (`parent_id`)
);

CREATE TABLE IF NOT EXISTS `distribute_share_chain` (
  `id` VARCHAR(64) NOT NULL,
  `create_time` DATETIME,
  `member_id` VARCHAR(64),
  `parent_id` VARCHAR(64),
  `level` INT,
  `app_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_share_chain_member` (`member_id`),
  KEY `idx_share_chain_parent` (`parent_id`)
);

CREATE TABLE IF NOT EXISTS `share_open_id_chain` (
  `id` VARCHAR(64) NOT NULL,
  `create_time` DATETIME,
  `open_id` VARCHAR(64),
  `upper_open_id` VARCHAR(64),
  `upper_sharer_is_root` TINYINT(1),
  `upper_sharer_level` INT,
  `url` VARCHAR(1024),
  `expire_days` INT,
  `instead_days` INT,
  `expire_time` DATETIME,
  `instead_time` DATETIME,
  `app_id` VARCHAR(64),
  PRIMARY KEY (`id`),
  KEY `idx_share_open_id_chain_open` (`open_id`),
  KEY `idx_share_open_id_chain_upper` (`upper_open_id`)
);

CREATE TABLE IF NOT EXISTS `share_open_id_link` (
  `id` VARCHAR(64) NOT NULL,
  `create_time` DATETIME,
  `open_id` VARCHAR(64),
  `upper_open_id` VARCHAR(64),
  `url` VARCHAR(1024),
  `app_id` VARCHAR(64),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `type` VARCHAR(32),
  `store_id` VARCHAR(64),
  `name` VARCHAR(64),
  `mobile` VARCHAR(32),
  `number` VARCHAR(32),
  `withdraw_name` VARCHAR(64),
  `withdraw_account` VARCHAR(128),
  `withdraw_account_type` VARCHAR(32),
  `status` VARCHAR(32),
  `audit_status` VARCHAR(32),
  `level` INT,
  `registration_data` TEXT,
  PRIMARY KEY (`id`),
  KEY `idx_sharer_app` (`app_id`)
);

CREATE TABLE IF NOT EXISTS `sharer_become_condition` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `sort` INT,
  `condition` VARCHAR(64),
  `content` VARCHAR(256),
  `group_id` VARCHAR(64),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer_become_condition_config` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `condition_id` VARCHAR(64),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer_config` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `chain_expire_days` INT,
  `chain_instead_days` INT,
  `chain_mode` VARCHAR(32),
  `max_commission_level` INT,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer_level` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64),
  `icon` VARCHAR(256),
  `level` INT,
  `server_id` VARCHAR(64),
  `description` VARCHAR(512),
  `commission_rate` INT,
  `commission_rate2` INT,
  `point_rate` INT,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer_level_condition` (
  `id` VARCHAR(64) NOT NULL,
  `level_id` VARCHAR(64),
  `goal_type` VARCHAR(32),
  `goal_quantity` INT,
  `sort` INT,
  `logic` VARCHAR(32),
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `sharer_regist_field` (
  `id` VARCHAR(64) NOT NULL,
  `app_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0,
  `field` VARCHAR(64),
  `name` VARCHAR(32),
  `type` VARCHAR(32),
  `max_length` INT,
  `min_length` INT,
  `not_blank` TINYINT(1),
  `sort_number` INT,
  `system` TINYINT(1),
  PRIMARY KEY (`id`)
);
