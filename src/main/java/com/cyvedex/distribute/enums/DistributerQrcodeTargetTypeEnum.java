package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * What a code points at (DistributerQrcode.targetType); the last three are the path words of /api/v1/sharer-qrcode/get-{type}.
 */
public enum DistributerQrcodeTargetTypeEnum {
    DISTRIBUTER("distributer", "分销员"),
    SHARER("sharer", "推广者"),
    ACTIVITY("activity", "活动"),
    COURSE_VIP("course-vip", "课程会员"),
    MALL_GOODS("mall-goods", "商城商品");

    private String value;
    private String description;

    private static final Map<String, DistributerQrcodeTargetTypeEnum> objectMapping = new HashMap<>();

    static {
        for (DistributerQrcodeTargetTypeEnum item : values()) {
            objectMapping.put(item.value(), item);
        }
    }

    DistributerQrcodeTargetTypeEnum(String value, String description) {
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
    public static DistributerQrcodeTargetTypeEnum get(String value) {
        return objectMapping.get(value);
    }
}
