/*
 * String business types for points entries; callers store value(), and there is no reverse lookup.
 */
package com.cyvedex.member.enums;

/**
 * 积分流水业务类型
 */
public enum PointsBusinessTypeEnum {
    /** 邀请报名活动奖励 */
    INVITE_ACTIVITY_SIGN("invite_activity_sign");

    private final String value;

    PointsBusinessTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
