package com.cyvedex.distribute.enums;

/**
 * Status of a sharer (Sharer.status). Its values are the audit status values, because the code compares the two.
 */
public enum SharerStatusEnum {
    AUDITED(SharerAuditStatusEnum.AUDITED.value()), // 已审核
    WAITING_AUDIT(SharerAuditStatusEnum.WAITING.value()); // 待审核

    private String value;

    SharerStatusEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
