package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a registration form field.
 */
public enum FieldTypeEnum {
    TEXT("text"), // 文本
    NUMBER("number"), // 数字
    MOBILE("mobile"); // 手机号码

    private String value;

    private static final Map<String, FieldTypeEnum> objectMapping = new HashMap<>();

    static {
        for (FieldTypeEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    FieldTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * False for null or an unknown value.
     */
    public static boolean isValid(String value) {
        return objectMapping.containsKey(value);
    }
}
