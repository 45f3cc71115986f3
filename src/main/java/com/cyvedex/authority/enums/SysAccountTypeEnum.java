/*
 * Admin account kinds whose value(), 1 or 2, is what logins and queries compare with
 * sys_account.type.
 */
package com.cyvedex.authority.enums;

/**
 * 后台账号类型，value 存于 sys_account.type
 */
public enum SysAccountTypeEnum {
    /** 渠道商账号 */
    CHANNEL_ACCOUNT(1),
    /** 分销商账号 */
    DISTRIBUTER_ACCOUNT(2);

    private final int value;

    SysAccountTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
