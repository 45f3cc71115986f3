package com.cyvedex.member.enums;

/**
 * 会员账号类型，value 存于 member_account.type
 */
public enum AccountTypeEnum {
    /** 手机号 */
    MOBILE(1),
    /** 公众号 openId */
    WECHAT(2),
    /** 小程序 openId */
    PROGRAM(3),
    /** 开放平台 unionId */
    OPEN_WECHAT(4);

    private final int value;

    AccountTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
