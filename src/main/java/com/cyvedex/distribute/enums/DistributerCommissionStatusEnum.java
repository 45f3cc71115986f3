/*
 * Maps the status strings stored with a commission to constants, each carrying a display label.
 * Stored strings resolve back to constants through a lookup table filled once when the class
 * loads.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a commission: ONGOING, then READY, then FINISH, or CANCEL (DistributerCommission.status).
 */
public enum DistributerCommissionStatusEnum {
    ONGOING("ongoing", "进行中"),
    READY("ready", "待结算"),
    FINISH("finish", "已完成"),
    CANCEL("cancel", "已取消");

    private String value;
    private String description;

    private static final Map<String, DistributerCommissionStatusEnum> objectMapping = new HashMap<>();

    static {
        // Registers every constant under its value, so get covers all four; a duplicate value
        // would hide the earlier constant.
        for (DistributerCommissionStatusEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerCommissionStatusEnum(String value, String description) {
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
     * Null for null or an unknown value.
     */
    public static DistributerCommissionStatusEnum get(String value) {
        return objectMapping.get(value);
    }
}
