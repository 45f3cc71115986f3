/*
 * Shared short key strings and an on-flag value for channel settings.
 */
package com.cyvedex.channel.config;

public class AppConfig {
    // key常量
    public static final String CHANNEL = "ch";
    public static final String CHANNEL_ON = "1";
    public static final String CHANNEL_CODE = "chc";
}
