/*
 * String constants for the distribution module: two short abbreviations and the flag value meaning
 * distribution is on.
 */
package com.cyvedex.distribute.config;

public class AppConfig {
    /**
     * 分销者简写
     */
    public static final String DISTRIBUTE = "dst";

    /**
     * 分销资格的值
     */
    public static final String DISTRIBUTE_ON = "1";
    /**
     * 分销员简写
     */
    public static final String DISTRIBUTER = "dstr";
}
