package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Audit status of a distributer commission (DistributerCommission.auditStatus).
 */
public enum DistributerCommissionAuditStatusEnum {
    WAITING_AUDIT("waiting-audit", "待审核"),
    AUDITED("audited", "已审核");

    private String value;
    private String description;

    private static final Map<String, DistributerCommissionAuditStatusEnum> objectMapping = new HashMap<>();

    static {
        for (DistributerCommissionAuditStatusEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerCommissionAuditStatusEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String value() {
        return value;
    }

    public String description() {
        return description;
    }

    /**
     * False for null or an unknown value.
     */
    public static boolean isValid(String value) {
        return objectMapping.containsKey(value);
    }

    /**
     * Null for null or an unknown value.
     */
    public static DistributerCommissionAuditStatusEnum get(String value) {
        return objectMapping.get(value);
    }
}
