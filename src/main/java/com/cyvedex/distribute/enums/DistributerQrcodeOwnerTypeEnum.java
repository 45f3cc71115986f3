package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Identity owning a code (DistributerQrcode.ownerType).
 */
public enum DistributerQrcodeOwnerTypeEnum {
    DISTRIBUTER("distributer", "分销员"),
    SHARER("sharer", "推广者");

    private String value;
    private String description;

    private static final Map<String, DistributerQrcodeOwnerTypeEnum> objectMapping = new HashMap<>();

    static {
        for (DistributerQrcodeOwnerTypeEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerQrcodeOwnerTypeEnum(String value, String description) {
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
    public static DistributerQrcodeOwnerTypeEnum get(String value) {
        return objectMapping.get(value);
    }
}
