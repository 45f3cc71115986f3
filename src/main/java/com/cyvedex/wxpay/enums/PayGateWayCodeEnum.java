package com.cyvedex.wxpay.enums;

/**
 * Pay gateways; description() is the code stored on a wxpay_config row.
 */
public enum PayGateWayCodeEnum {
    JOIN("join");

    private final String description;

    PayGateWayCodeEnum(String description) {
        this.description = description;
    }

    public String description() {
        return description;
    }
}
