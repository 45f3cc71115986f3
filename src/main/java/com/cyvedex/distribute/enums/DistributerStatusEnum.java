package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a distributer (Distributer.status).
 */
public enum DistributerStatusEnum {
    WAITING_AUDIT("waiting-audit", "待审核"),
    AUDITED("audited", "已审核"),
    FORBIDDEN("forbidden", "已冻结");

    private String value;
    private String description;

    private static final Map<String, DistributerStatusEnum> objectMapping = new HashMap<>();

    static {
        for (DistributerStatusEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerStatusEnum(String value, String description) {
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
    public static DistributerStatusEnum get(String value) {
        return objectMapping.get(value);
    }
}
