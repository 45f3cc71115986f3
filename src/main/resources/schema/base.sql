-- Base, wx, wxpay and alipay tables (wider shop's settings, file servers, WeChat apps and fans, pay merchants and transfers).

-- per-app key/value settings
CREATE TABLE IF NOT EXISTS `config` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `code` VARCHAR(64), `value` TEXT,
  PRIMARY KEY (`id`), KEY `idx_config_app_code` (`app_id`, `code`)
);

-- file servers (object storage); id "1" is the default
CREATE TABLE IF NOT EXISTS `file_server` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `host` VARCHAR(256), `cdn` VARCHAR(256),
  PRIMARY KEY (`id`)
);

-- pages of the mini program
CREATE TABLE IF NOT EXISTS `mini_program_page` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  PRIMARY KEY (`id`)
);

-- features an app has switched on (a non-deleted row = open)
CREATE TABLE IF NOT EXISTS `app_ability` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `code` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_app_ability_app_code` (`app_id`, `code`)
);

-- WeChat apps of a tenant (service_type 2 official account, 3 mini program)
CREATE TABLE IF NOT EXISTS `wx_app` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `name` VARCHAR(128), `service_type` INT, `wx_app_id` VARCHAR(64), `wx_app_secret` VARCHAR(128),
  PRIMARY KEY (`id`), KEY `idx_wx_app_app` (`app_id`, `service_type`)
);

-- WeChat fans; id is the open id
CREATE TABLE IF NOT EXISTS `wx_fans` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `head_image` VARCHAR(512), `appellation` VARCHAR(128),
  PRIMARY KEY (`id`)
);

-- pay merchants of an app (code join = Join Pay)
CREATE TABLE IF NOT EXISTS `wxpay_config` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `mch_id` VARCHAR(64), `mch_key` VARCHAR(128), `mch_type` INT, `code` VARCHAR(32), `service_type` INT,
  PRIMARY KEY (`id`), KEY `idx_wxpay_config_app` (`app_id`, `service_type`)
);

-- WeChat Pay transfers with the gateway's answer
CREATE TABLE IF NOT EXISTS `wxpay_transfer_request` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `mch_id` VARCHAR(64), `partner_trade_no` VARCHAR(64), `open_id` VARCHAR(64), `re_user_name` VARCHAR(64), `amount` INT, `description` VARCHAR(128), `status` INT, `err_code` VARCHAR(64), `err_code_des` VARCHAR(256),
  PRIMARY KEY (`id`)
);

-- the Alipay account an app pays from
CREATE TABLE IF NOT EXISTS `alipay_config` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  PRIMARY KEY (`id`)
);

-- Alipay transfers with the gateway's answer
CREATE TABLE IF NOT EXISTS `alipay_transfer_request` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `out_order_id` VARCHAR(64), `out_biz_no` VARCHAR(64), `payee_account` VARCHAR(128), `payee_real_name` VARCHAR(64), `amount` INT, `remark` VARCHAR(128), `order_id` VARCHAR(64), `status` INT, `sub_msg` VARCHAR(256),
  PRIMARY KEY (`id`), KEY `idx_alipay_transfer_request_out_order` (`out_order_id`)
);
