package com.cyvedex.distribute.enums;

/**
 * Who earns a commission (DistributerCommission.type); the code also writes these values as literals.
 */
public enum DistributerCommissionTypeEnum {
    SHARER("sharer"); // 推广者

    private String value;

    DistributerCommissionTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
