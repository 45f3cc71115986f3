package com.cyvedex.wx.enums;

/**
 * Service type of a wx_app row (and of a wxpay_config row): 2 official account, 3 mini program.
 */
public enum WxAppServiceTypeEnum {
    SERVICE(2),
    MINI_PROGRAM(3);

    private final int value;

    WxAppServiceTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
