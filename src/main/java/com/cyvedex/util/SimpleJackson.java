/*
 * Serializes any object to JSON text with one shared default ObjectMapper. Jackson's checked
 * JsonProcessingException becomes an unchecked IllegalStateException that keeps the cause.
 */
package com.cyvedex.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具
 */
public class SimpleJackson {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
