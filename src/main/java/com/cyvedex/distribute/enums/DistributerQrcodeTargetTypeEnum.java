package com.cyvedex.distribute.enums;

/**
 * What a code points at (DistributerQrcode.targetType); the last three are the path words of /api/v1/sharer-qrcode/get-{type}.
 */
public enum DistributerQrcodeTargetTypeEnum {
    DISTRIBUTER("distributer"), // 分销员
    SHARER("sharer"), // 推广者
    ACTIVITY("activity"), // 活动
    COURSE_VIP("course-vip"), // 课程会员
    MALL_GOODS("mall-goods"); // 商城商品

    private String value;

    DistributerQrcodeTargetTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
