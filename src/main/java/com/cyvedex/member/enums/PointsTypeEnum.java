/*
 * Two string types for points entries; value() is what gets stored, with no reverse lookup.
 */
package com.cyvedex.member.enums;

/**
 * 积分流水类型
 */
public enum PointsTypeEnum {
    /** 收入 */
    INCOME("income"),
    /** 扣减 */
    DEDUCT("deduct");

    private final String value;

    PointsTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
