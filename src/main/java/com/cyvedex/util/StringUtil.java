/*
 * String helpers that delegate to commons-lang StringUtils and accept null inputs.
 */
package com.cyvedex.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具（空值安全）
 */
public class StringUtil {

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    /** s 等于 values 之一时返回 true */
    public static boolean in(String s, String... values) {
        // Matching is case-sensitive, and a null s matches only when values contains null.
        return StringUtils.equalsAny(s, values);
    }

    /** 去掉最后一个字符 */
    public static String deleteLastCharAndToString(StringBuffer sb) {
        // Mutates the passed buffer itself, e.g. "a,b," becomes "a,b". An empty buffer throws
        // StringIndexOutOfBoundsException.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
