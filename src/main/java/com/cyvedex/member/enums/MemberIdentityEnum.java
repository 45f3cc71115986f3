/*
 * Integer identity codes, with DISTRIBUTOR as 1; there is no reverse lookup from a stored number.
 */
package com.cyvedex.member.enums;

/**
 * 会员身份，value 存于 member.identity / member_level.identity
 */
public enum MemberIdentityEnum {
    /** 分销商 */
    DISTRIBUTOR(1);

    private final int value;

    MemberIdentityEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
