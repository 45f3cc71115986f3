/*
 * The response envelope, fixed once constructed. The success factories use StatusCode.OK's code
 * (200) and default message. The short error factories use StatusCode.ERROR's code (500) with the
 * given message.
 */
package com.cyvedex.web.response;

import com.cyvedex.exception.WegoException;

/**
 * 统一响应：{code, message, data}
 */
public class RestResponse {

    private int code;
    private String message;
    private Object data;

    public RestResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static RestResponse success(Object data) {
        return success(data, StatusCode.OK.message());
    }

    public static RestResponse success(Object data, String message) {
        return new RestResponse(StatusCode.OK.code(), message, data);
    }

    public static RestResponse error(String message) {
        return error(null, message);
    }

    public static RestResponse error(Object data, String message) {
        return error(StatusCode.ERROR.code(), message, data);
    }

    public static RestResponse error(int code, String message, Object data) {
        return new RestResponse(code, message, data);
    }

    public static RestResponse exception(WegoException e) {
        // The code comes from the exception's StatusCode and the message from getMessage, with no
        // data; e.g. a WegoException built with NOT_MEMBER yields code 401.
        return error(e.getStatusCode().code(), e.getMessage(), null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
