package com.cyvedex.distribute.enums;

/**
 * Status of a distributer (Distributer.status).
 */
public enum DistributerStatusEnum {
    WAITING_AUDIT("waiting-audit"), // 待审核
    AUDITED("audited"), // 已审核
    FORBIDDEN("forbidden"); // 已冻结

    private String value;

    DistributerStatusEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
