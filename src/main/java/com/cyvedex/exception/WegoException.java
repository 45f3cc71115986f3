/*
 * Unchecked exception carrying a StatusCode. The message-only constructor pairs the text with
 * StatusCode.ERROR, while the StatusCode constructor takes its message from the code itself.
 */
package com.cyvedex.exception;

import com.cyvedex.web.response.StatusCode;

/**
 * 业务异常（非受检），消息经 RestResponse.exception 返回给客户端
 */
public class WegoException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final StatusCode statusCode;

    public WegoException(String message) {
        super(message);
        this.statusCode = StatusCode.ERROR;
    }

    public WegoException(StatusCode statusCode) {
        super(statusCode.message());
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
