/*
 * Static guards that turn a failed check into a WegoException with a readable message, plus two
 * collection emptiness helpers. Every check routes through checkCondition. The two integer checks
 * share parseUnsigned and return the parsed int, so callers validate and convert in one call.
 */
package com.cyvedex.util;

import java.util.Arrays;
import java.util.Collection;

import com.cyvedex.exception.WegoException;

/**
 * 参数校验：校验不通过时抛出 WegoException
 */
public class Checker {

    /**
     * The flag means "failed": true throws, false returns quietly.
     */
    public static void checkCondition(boolean failed, String message) {
        if (failed) {
            throw new WegoException(message);
        }
    }

    public static void checkBlank(String value, String fieldName) {
        checkCondition(StringUtil.isBlank(value), fieldName + "不能为空");
    }

    public static void checkNull(Object value, String fieldName) {
        checkCondition(value == null, fieldName + "不能为空");
    }

    public static void checkBlankAndLength(String value, String fieldName, int maxLength) {
        checkBlank(value, fieldName);
        // checkBlank runs first, so length() never sees null or an all-space string; e.g.
        // maxLength 5 with "abcdef" (6) throws.
        checkCondition(value.length() > maxLength, fieldName + "的长度不能超过" + maxLength + "个字符");
    }

    public static void checkBlankOrLength(String value, String fieldName, int maxLength) {
        // A null, empty or all-space value passes with no length check.
        if (StringUtil.isNotBlank(value)) {
            checkCondition(value.length() > maxLength, fieldName + "的长度不能超过" + maxLength + "个字符");
        }
    }

    public static <T> void checkInRange(T value, T[] range, String message) {
        // A null value fails even when range itself contains null; membership uses equals, so an
        // Integer 1 is not found among Long values.
        checkCondition(value == null || !Arrays.asList(range).contains(value), message);
    }

    public static void checkMobilePhoneNumber(String mobile) {
        // Exactly eleven digits starting with 1, e.g. "12345678901" passes while "+12345678901" or
        // a value with spaces fails.
        checkCondition(mobile == null || !mobile.matches("^1\\d{10}$"), "手机号格式错误");
    }

    /** 返回解析后的正整数 */
    public static int checkStringIsPositiveInteger(String value, String fieldName) {
        Integer result = parseUnsigned(value);
        // checkCondition throws before the return, so the unboxing of result never sees null; "0"
        // fails here.
        checkCondition(result == null || result <= 0, fieldName + "必须是正整数");
        return result;
    }

    /** 返回解析后的非负整数 */
    public static int checkStringIsUnsignedInteger(String value, String fieldName) {
        Integer result = parseUnsigned(value);
        checkCondition(result == null, fieldName + "必须是非负整数");
        return result;
    }

    public static boolean listIsEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean listNotEmpty(Collection<?> list) {
        return !listIsEmpty(list);
    }

    private static Integer parseUnsigned(String value) {
        // Only 1 to 10 ASCII digits pass: signs, spaces and decimals give null, leading zeros are
        // allowed ("007" gives 7).
        if (value == null || !value.matches("\\d{1,10}")) {
            return null;
        }
        // Ten digits can exceed int, so the value is parsed as long first; "2147483648" then maps
        // to null instead of overflowing.
        long parsed = Long.parseLong(value);
        return parsed > Integer.MAX_VALUE ? null : (int) parsed;
    }
}
