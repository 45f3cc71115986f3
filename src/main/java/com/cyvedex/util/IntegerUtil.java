/*
 * Compares two Integers by value; two nulls count as equal, one null as unequal.
 */
package com.cyvedex.util;

import java.util.Objects;

/**
 * 整数工具
 */
public class IntegerUtil {

    /** 空值安全的值比较 */
    public static boolean equals(Integer a, Integer b) {
        return Objects.equals(a, b);
    }
}
