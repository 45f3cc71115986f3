/*
 * Gives static access to the servlet request that Spring's RequestContextHolder has bound to the
 * current thread, and reads the appId header from it.
 */
package com.cyvedex.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 静态读取当前请求的信息
 */
public class ServletContextHolder {

    /** 当前请求，不在请求中时返回 null */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a servlet request getRequestAttributes yields null, and instanceof is false for
        // null, so this returns null instead of throwing.
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }

    /** 当前请求头 appId */
    public static String getAppId() {
        HttpServletRequest request = getRequest();
        // Null when there is no request or when the header is absent.
        return request == null ? null : request.getHeader("appId");
    }
}
