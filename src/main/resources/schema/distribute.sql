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
  `is_deleted` TINYINT(1) DEFAULT 0, `distributer_id` VARCHAR(64), `username` VARCHAR(64), `password` VARCHAR(64),
  `type` INT,
  PRIMARY KEY (`id`), KEY `idx_distributer_account_username` (`username`), KEY `idx_distributer_account_distributer_id` (`distributer_id`)
);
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
