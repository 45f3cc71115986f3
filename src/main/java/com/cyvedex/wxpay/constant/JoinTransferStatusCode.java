package com.cyvedex.wxpay.constant;

/**
 * Order status codes of the Join Pay transfer API (204 is failed).
 */
public enum JoinTransferStatusCode {
    ONGOING(203),
    SUCCESS(205);

    private final int code;

    JoinTransferStatusCode(int code) {
        this.code = code;
    }

    /**
     * A primitive, so that "status != code" compares values.
     */
    public int getCode() {
        return code;
    }
}
