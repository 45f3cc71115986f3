package com.cyvedex.base.enums;

/**
 * Config codes; name() is the code column of the config table.
 */
public enum ConfigEnum {
    DISTRIBUTE_SHARE_LEVEL_NUM,
    DISTRIBUTE_WITHDRAW_AMOUNT,
    DISTRIBUTE_WITHDRAW_SERVICE_FEE
}
