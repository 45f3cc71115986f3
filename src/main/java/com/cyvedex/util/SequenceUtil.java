/*
 * Builds random identifiers: hyphen-free UUIDs, and strings of a requested length drawn from digit
 * and letter alphabets. Every random string goes through random, which draws each character
 * independently from one shared SecureRandom.
 */
package com.cyvedex.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * 序列生成
 */
public class SequenceUtil {

    private static final String NUMBERS = "0123456789";
    private static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String LETTERS = LOWER_LETTERS + LOWER_LETTERS.toUpperCase();

    private static final Random RANDOM = new SecureRandom();

    /** 32 位无连字符 UUID */
    public static String createUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String createRandomNumberSequence(int length) {
        return random(NUMBERS, length);
    }

    /** lowerCaseOnly 为 true 时只含小写字母 */
    public static String createRandomLetterSequence(int length, boolean lowerCaseOnly) {
        return random(lowerCaseOnly ? LOWER_LETTERS : LETTERS, length);
    }

    /** chars 为空时使用大小写字母和数字 */
    public static String createRandomLetterAndNumberSequence(int length, String chars) {
        // An all-space chars also counts as blank here; a custom chars with repeated characters
        // makes those characters proportionally more likely.
        return random(StringUtil.isBlank(chars) ? LETTERS + NUMBERS : chars, length);
    }

    public static String createRandomLowerCaseLetterAndNumberSequence(int length) {
        return random(LOWER_LETTERS + NUMBERS, length);
    }

    /**
     * Length 0 gives an empty string; a negative length throws NegativeArraySizeException from the
     * StringBuilder.
     */
    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position takes a uniform index into the alphabet, so
            // createRandomNumberSequence(6) may give "012345", whose leading zero would be lost if
            // it were parsed as a number.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
