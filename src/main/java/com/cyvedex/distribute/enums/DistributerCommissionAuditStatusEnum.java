package com.cyvedex.distribute.enums;

/**
 * Audit status of a distributer commission (DistributerCommission.auditStatus).
 */
public enum DistributerCommissionAuditStatusEnum {
    WAITING_AUDIT("waiting-audit"), // 待审核
    AUDITED("audited"); // 已审核

    private String value;

    DistributerCommissionAuditStatusEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
