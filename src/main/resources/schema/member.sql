-- Member and authority tables (wider shop's member, wallet, points and back-office account rows).
CREATE TABLE IF NOT EXISTS `member` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64), `appellation` VARCHAR(128), `head_image` VARCHAR(512), `sex` INT, `mobile_phone_number` VARCHAR(32),
  `number` VARCHAR(32), `identity` INT, `is_frozen` TINYINT(1) DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE IF NOT EXISTS `member_account` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `username` VARCHAR(128), `type` INT, `member_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_member_account_username` (`username`), KEY `idx_member_account_member` (`member_id`)
);
CREATE TABLE IF NOT EXISTS `member_level` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64), `icon_url` VARCHAR(512), `level` INT, `identity` INT, `member_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_member_level_member` (`member_id`)
);
CREATE TABLE IF NOT EXISTS `member_level_order` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `member_id` VARCHAR(64), `pay_amount` INT,
  PRIMARY KEY (`id`), KEY `idx_member_level_order_member` (`member_id`)
);
CREATE TABLE IF NOT EXISTS `member_login` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `member_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_member_login_member` (`member_id`)
);
CREATE TABLE IF NOT EXISTS `wallet_flow` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `user_id` VARCHAR(64), `user_type` VARCHAR(16), `amount` INT, `title` VARCHAR(256), `type` VARCHAR(64),
  `business_id` VARCHAR(64), `business_type` VARCHAR(64), `app_type` INT,
  PRIMARY KEY (`id`), KEY `idx_wallet_flow_user` (`user_id`), KEY `idx_wallet_flow_business` (`business_id`)
);
CREATE TABLE IF NOT EXISTS `points_flow` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `user_id` VARCHAR(64), `amount` INT, `detail` VARCHAR(256), `type` VARCHAR(32), `business_id` VARCHAR(64), `business_type` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_points_flow_business` (`business_id`)
);
CREATE TABLE IF NOT EXISTS `sys_account` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(64), `username` VARCHAR(64), `password` VARCHAR(128), `type` INT, `user_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_sys_account_username` (`username`)
);
CREATE TABLE IF NOT EXISTS `sys_account_role` (
  `account_id` VARCHAR(64) NOT NULL, `role_id` VARCHAR(64) NOT NULL,
  PRIMARY KEY (`account_id`, `role_id`)
);
