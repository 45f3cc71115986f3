/*
 * Holds the ways a user can start a withdrawal, and there is one: "manual", meaning the user
 * withdraws by hand. A static block indexes the constant by code, so isValid and get can validate
 * and resolve stored codes.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中提现的方式
 */
public enum WithdrawWayEnum {

    /**
     * With a single constant, isValid returns true only for "manual", and get returns MANUAL for
     * that code and null for any other.
     */
    MANUAL("manual", "用户手动提现");
    
    private String value;
    private String description;
    
    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawWayEnum> objectMapping = new HashMap<>();
    
    static {
        // Runs one iteration that adds one entry to each map; any constant declared above is
        // indexed here with no other change.
        for(WithdrawWayEnum item: WithdrawWayEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawWayEnum(String value, String description) {
        this.value = value;
        this.description = description;
    }
    
    /**
     * 获取编码
     * @return
     */
    public String value() {
        return value;
    }

    /**
     * 获取描述
     * @return
     */
    public String description() {
        return description;
    }
    
    /**
     * 判断该值是否合法
     * @param value
     * @return
     */
    public static boolean isValid(String value) {
        return valueMapping.containsKey(value);
    }
    
    /**
     * 根据编码返回枚举类型
     * @param key
     * @return
     */
    public static WithdrawWayEnum get(String key) {
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        for(WithdrawWayEnum e: WithdrawWayEnum.values()) {
            // Prints "manual=" followed by the description and a full-width comma, with no
            // newline.
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
