/*
 * Two constants whose value() strings are stored as a code's owner identity; no reverse lookup
 * exists, so callers compare strings.
 */
package com.cyvedex.distribute.enums;

/**
 * Identity owning a code (DistributerQrcode.ownerType).
 */
public enum DistributerQrcodeOwnerTypeEnum {
    DISTRIBUTER("distributer"), // 分销员
    SHARER("sharer"); // 推广者

    private String value;

    DistributerQrcodeOwnerTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
