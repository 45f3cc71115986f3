package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a sharer (Sharer.status). Its values are the audit status values, because the code compares the two.
 */
public enum SharerStatusEnum {
    AUDITED(SharerAuditStatusEnum.AUDITED.value(), "已审核"),
    WAITING_AUDIT(SharerAuditStatusEnum.WAITING.value(), "待审核");

    private String value;
    private String description;

    private static final Map<String, SharerStatusEnum> objectMapping = new HashMap<>();

    static {
        for (SharerStatusEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    SharerStatusEnum(String value, String description) {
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
    public static SharerStatusEnum get(String value) {
        return objectMapping.get(value);
    }
}
