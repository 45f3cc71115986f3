package com.cyvedex.wx.enums;

/**
 * Type of the app a member uses; 3 is the mini program, as in the template-message service type.
 */
public enum ServiceTypeEnum {
    PROGRAM(3);

    private final int id;

    ServiceTypeEnum(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
