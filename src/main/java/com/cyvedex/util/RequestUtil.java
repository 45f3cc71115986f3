/*
 * Rebuilds the address of the current request.
 */
package com.cyvedex.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具
 */
public class RequestUtil {

    /** 当前请求的完整链接（含查询串） */
    public static String getCurrentUrl(HttpServletRequest request) {
        String query = request.getQueryString();
        // The query string is appended raw, undecoded, and only when present.
        return request.getRequestURL() + (query == null ? "" : "?" + query);
    }
}
