/*
 * Maps the order-type strings stored with a commission to constants, each carrying a display
 * label. Stored strings resolve back to constants through a lookup table filled once when the
 * class loads.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Kind of order a commission comes from (DistributerCommission.fromOrderType).
 */
public enum DistributerCommissionOrderTypeEnum {
    ACTIVITY_SIGN("activity-sign", "活动报名"),
    COURSE_VIP_PURCHASE("course-vip-purchase", "课程会员购买"),
    MALL_ORDER("mall-order", "商城订单");

    private String value;
    private String description;

    private static final Map<String, DistributerCommissionOrderTypeEnum> objectMapping = new HashMap<>();

    static {
        // Fills the lookup from every constant's value, so get covers all constants; if two
        // constants shared a value, only the later one would be reachable.
        for (DistributerCommissionOrderTypeEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerCommissionOrderTypeEnum(String value, String description) {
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
    public static DistributerCommissionOrderTypeEnum get(String value) {
        return objectMapping.get(value);
    }
}
