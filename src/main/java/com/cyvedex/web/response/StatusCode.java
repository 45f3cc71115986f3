/*
 * Business result codes carried in RestResponse bodies. Each code pairs a number with a default
 * message, and OK and ERROR back the success and error factories.
 */
package com.cyvedex.web.response;

/**
 * 响应状态码
 */
public enum StatusCode {

    OK(200, "成功"),
    ERROR(500, "失败"),
    NOT_MEMBER(401, "请先登录");

    private final int code;
    private final String message;

    StatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
