/*
 * Reads request parameters. Strings come back untouched, and integers come back null instead of
 * failing.
 */
package com.cyvedex.web.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 读取请求参数
 */
public class ParamUtils {

    /** 参数不存在时返回 null */
    public static String getString(HttpServletRequest request, String name) {
        // An empty value is returned as "" without trimming; only a missing parameter gives null.
        return request.getParameter(name);
    }

    /** 参数不存在或不是整数时返回 null */
    public static Integer getInteger(HttpServletRequest request, String name) {
        // The value is trimmed first, so " 12 " gives 12. Empty, all-space, "1.5" or
        // out-of-int-range input gives null.
        String value = StringUtils.trimToNull(request.getParameter(name));
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
