package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Who earns a commission (DistributerCommission.type); the code also writes these values as literals.
 */
public enum DistributerCommissionTypeEnum {
    SHARER("sharer", "推广者"),
    DISTRIBUTER("distributer", "分销员");

    private String value;
    private String description;

    private static final Map<String, DistributerCommissionTypeEnum> objectMapping = new HashMap<>();

    static {
        for (DistributerCommissionTypeEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerCommissionTypeEnum(String value, String description) {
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
    public static DistributerCommissionTypeEnum get(String value) {
        return objectMapping.get(value);
    }
}
