/*
 * Guards that throw WegoException when the given condition is true. The exception carries either a
 * message text or a StatusCode, and throwsIfNull is the null case of the message form.
 */
package com.cyvedex.util;

import com.cyvedex.exception.WegoException;
import com.cyvedex.web.response.StatusCode;

/**
 * 条件成立时抛出 WegoException
 */
public class Shift {

    public static void throwsIfInvalid(boolean invalid, String message) {
        if (invalid) {
            throw new WegoException(message);
        }
    }

    public static void throwsIfInvalid(boolean invalid, StatusCode code) {
        if (invalid) {
            throw new WegoException(code);
        }
    }

    public static void throwsIfNull(Object value, String message) {
        throwsIfInvalid(value == null, message);
    }
}
