/*
 * A random UUID with its four hyphens removed, leaving 32 lowercase hex characters.
 */
package com.cyvedex.web.util;

import java.util.UUID;

/**
 * 32 位无连字符的 GUID
 */
public class GuidGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
