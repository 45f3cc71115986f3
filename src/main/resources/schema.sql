-- Tables of the program: one CREATE TABLE IF NOT EXISTS per row type (runs at every start).

-- base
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
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME(3), `update_time` DATETIME, `is_deleted` TINYINT(1) DEFAULT 0,
  `out_order_id` VARCHAR(64), `out_biz_no` VARCHAR(64), `payee_account` VARCHAR(128), `payee_real_name` VARCHAR(64), `amount` INT, `remark` VARCHAR(128), `order_id` VARCHAR(64), `status` INT, `sub_msg` VARCHAR(256),
  PRIMARY KEY (`id`), KEY `idx_alipay_transfer_request_out_order` (`out_order_id`)
);

-- member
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
  `account_id` VARCHAR(64), `role_id` VARCHAR(64),
  KEY `idx_sys_account_role_account_id` (`account_id`)
);

-- channel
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

-- distribute
-- Tables of the distribute module; one CREATE TABLE IF NOT EXISTS per row type (com.cyvedex.distribute.domain).
CREATE TABLE IF NOT EXISTS `distribute_chain` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME, `distributer_id` VARCHAR(64), `upper_distributer_id` VARCHAR(64),
  `upper_distributer_is_root` TINYINT(1), `upper_distributer_level` INT,
  PRIMARY KEY (`id`), KEY `idx_distribute_chain_distributer_id` (`distributer_id`), KEY `idx_distribute_chain_upper_distributer_id` (`upper_distributer_id`)
);
CREATE TABLE IF NOT EXISTS `distribute_link` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME, `distributer_id` VARCHAR(64), `upper_distributer_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distribute_link_distributer_id` (`distributer_id`)
);
CREATE TABLE IF NOT EXISTS `distribute_open_id_chain` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME, `open_id` VARCHAR(64), `upper_open_id` VARCHAR(64),
  `upper_distributer_is_root` TINYINT(1), `upper_distributer_level` INT, `url` VARCHAR(512),
  PRIMARY KEY (`id`), KEY `idx_distribute_open_id_chain_open_id` (`open_id`), KEY `idx_distribute_open_id_chain_upper_open_id` (`upper_open_id`)
);
CREATE TABLE IF NOT EXISTS `distribute_open_id_link` (
  `id` VARCHAR(64) NOT NULL, `create_time` DATETIME, `open_id` VARCHAR(64), `upper_open_id` VARCHAR(64),
  `url` VARCHAR(512),
  PRIMARY KEY (`id`), KEY `idx_distribute_open_id_link_open_id` (`open_id`)
);
CREATE TABLE IF NOT EXISTS `distributer` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `type` VARCHAR(64), `store_id` VARCHAR(64), `name` VARCHAR(64),
  `mobile` VARCHAR(64), `number` VARCHAR(64), `withdraw_name` VARCHAR(64), `withdraw_account` VARCHAR(64),
  `withdraw_account_type` VARCHAR(64), `status` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_mobile` (`mobile`)
);
CREATE TABLE IF NOT EXISTS `distributer_account` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `distributer_id` VARCHAR(64), `username` VARCHAR(64), `password` VARCHAR(128),
  `type` INT,
  PRIMARY KEY (`id`), KEY `idx_distributer_account_username` (`username`), KEY `idx_distributer_account_distributer_id` (`distributer_id`)
);
-- the salted password hash of an account made before it was hashed needs the wider column
ALTER TABLE `distributer_account` MODIFY `password` VARCHAR(128);
CREATE TABLE IF NOT EXISTS `distributer_become_condition` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `sort` INT, `condition` VARCHAR(64), `content` TEXT, `group_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_become_condition_app_id` (`app_id`)
);
CREATE TABLE IF NOT EXISTS `distributer_become_condition_config` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `condition_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_become_condition_config_app_id` (`app_id`)
);
CREATE TABLE IF NOT EXISTS `distributer_commission` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `number` VARCHAR(64), `store_id` VARCHAR(64), `distributer_id` VARCHAR(64),
  `distributer_level` INT, `from_order_id` VARCHAR(64), `from_order_number` VARCHAR(64),
  `from_order_buyer` VARCHAR(64), `from_order_buyer_open_id` VARCHAR(64), `level1_open_id` VARCHAR(64),
  `level2_open_id` VARCHAR(64), `level1_member_id` VARCHAR(64), `level2_member_id` VARCHAR(64),
  `from_order_amount` INT, `from_order_type` VARCHAR(64), `from_order_title` VARCHAR(256),
  `from_order_url` VARCHAR(512), `amount` INT, `audit_status` VARCHAR(64), `audit_time` DATETIME,
  `audit_finish_time` DATETIME, `refuse_time` DATETIME, `refuse_reason` VARCHAR(256), `note` VARCHAR(256),
  `status` VARCHAR(64), `transfer_delay_hours` INT, `type` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_commission_distributer_id` (`distributer_id`), KEY `idx_distributer_commission_from_order_id` (`from_order_id`)
);
CREATE TABLE IF NOT EXISTS `distributer_commission_config` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `activity_commission_rate1` INT, `activity_commission_frozen_hours` INT,
  `course_commission_rate1` INT, `course_commission_frozen_hours` INT, `order_commission_rate1` INT,
  `order_commission_frozen_hours` INT, `min_withdraw_amount` INT, `poundage_rate` INT, `min_poundage` INT,
  `give_distributer_and_sharer_commission_at_same_time` TINYINT(1), `transfer_way` VARCHAR(64),
  `order_commission_need_audit` TINYINT(1),
  PRIMARY KEY (`id`)
);
CREATE TABLE IF NOT EXISTS `distributer_material` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `code` VARCHAR(64), `title` VARCHAR(256), `content` TEXT,
  PRIMARY KEY (`id`), KEY `idx_distributer_material_code` (`code`)
);
CREATE TABLE IF NOT EXISTS `distributer_poster_background` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `code` VARCHAR(64), `url` VARCHAR(512), `server_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_poster_background_code` (`code`)
);
CREATE TABLE IF NOT EXISTS `distributer_qrcode` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `type` VARCHAR(64), `url` VARCHAR(512), `server_id` VARCHAR(64),
  `member_id` VARCHAR(64), `target_id` VARCHAR(64), `target_type` VARCHAR(64), `target_name` VARCHAR(256),
  `target_param` VARCHAR(512), `scene` VARCHAR(64), `owner_type` VARCHAR(64), `show_style` INT,
  PRIMARY KEY (`id`), KEY `idx_distributer_qrcode_scene` (`scene`), KEY `idx_distributer_qrcode_member_id` (`member_id`)
);
CREATE TABLE IF NOT EXISTS `distributer_regist_field` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `field` VARCHAR(64), `name` VARCHAR(64), `type` VARCHAR(64), `max_length` INT,
  `min_length` INT, `not_blank` TINYINT(1), `sort` INT, `system` TINYINT(1),
  PRIMARY KEY (`id`), KEY `idx_distributer_regist_field_app_id` (`app_id`)
);
CREATE TABLE IF NOT EXISTS `distributer_regist_field_data` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `batch` VARCHAR(64), `name` VARCHAR(64), `value` VARCHAR(512), `sort` INT,
  `distributer_id` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_distributer_regist_field_data_distributer_id` (`distributer_id`)
);
CREATE TABLE IF NOT EXISTS `withdraw` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `number` VARCHAR(64), `account` VARCHAR(64), `account_type` VARCHAR(64),
  `account_id` VARCHAR(64), `name` VARCHAR(64), `mobile` VARCHAR(64), `amount` INT, `poundage` INT, `real_amount` INT,
  `status` VARCHAR(64), `audit_status` VARCHAR(64), `audited_fail_message` VARCHAR(256), `audit_time` DATETIME,
  `transfer_status` VARCHAR(64), `transfer_time` DATETIME, `transfer_fail_message` VARCHAR(256),
  `transfer_merchant_id` VARCHAR(64), `transfer_merchant_type` INT, `receive_time` DATETIME,
  `transaction_number` VARCHAR(64), `way` VARCHAR(64), `transfer_way` VARCHAR(64), `transfer_type` VARCHAR(64),
  `operator` VARCHAR(64), `transfer_ticket` VARCHAR(256),
  PRIMARY KEY (`id`), KEY `idx_withdraw_account_id` (`account_id`)
);
CREATE TABLE IF NOT EXISTS `withdraw_progress` (
  `id` VARCHAR(64) NOT NULL, `app_id` VARCHAR(64), `create_time` DATETIME, `update_time` DATETIME,
  `is_deleted` TINYINT(1) DEFAULT 0, `withdraw_id` VARCHAR(64), `operator` VARCHAR(64), `title` VARCHAR(256),
  `content` TEXT, `remark` VARCHAR(256), `status` VARCHAR(64),
  PRIMARY KEY (`id`), KEY `idx_withdraw_progress_withdraw_id` (`withdraw_id`)
);

-- share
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
  `create_time` DATETIME(3),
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
