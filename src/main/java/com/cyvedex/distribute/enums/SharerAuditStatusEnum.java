package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Audit status of a sharer (Sharer.auditStatus, also written into Sharer.status).
 */
public enum SharerAuditStatusEnum {
    WAITING("waiting", "待审核"),
    AUDITED("audited", "已审核"),
    REFUSED("refused", "审核不通过");

    private String value;
    private String description;

    private static final Map<String, SharerAuditStatusEnum> objectMapping = new HashMap<>();

    static {
        for (SharerAuditStatusEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    SharerAuditStatusEnum(String value, String description) {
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
    public static SharerAuditStatusEnum get(String value) {
        return objectMapping.get(value);
    }
}
