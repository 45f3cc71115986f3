package com.cyvedex.distribute.enums;

/**
 * Audit status of a sharer (Sharer.auditStatus, also written into Sharer.status).
 */
public enum SharerAuditStatusEnum {
    WAITING("waiting"), // 待审核
    AUDITED("audited"), // 已审核
    REFUSED("refused"); // 审核不通过

    private String value;

    SharerAuditStatusEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
