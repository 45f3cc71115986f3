/*
 * Gives the three overall states of a commission withdrawal, "ongoing", "fail" and "finish", each
 * with a description. Codes are indexed once at class load into two maps, which isValid and get
 * read to validate a code and convert it back into its constant.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销提现的状态
 */
public enum WithdrawStatusEnum {

    /**
     * "ongoing" is also a code in the audit and transfer status enums, but each enum keeps its own
     * maps, so get here resolves only to this enum's constant.
     */
    ONGOING("ongoing", "进行中"),
    FAIL("fail", "失败"),
    FINISH("finish", "已完成");
    
    private String value;
    private String description;

    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawStatusEnum> objectMapping = new HashMap<>();
    
    static {
        // Java runs the constant constructors before this block, so values() already holds all
        // three constants.
        for(WithdrawStatusEnum item: WithdrawStatusEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawStatusEnum(String value, String description) {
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
        // isValid("finish") is true, while isValid("finished") is false, because the whole string
        // must match a key.
        return valueMapping.containsKey(value);
    }
    
    /**
     * 根据编码返回枚举类型
     * @param key
     * @return
     */
    public static WithdrawStatusEnum get(String key) {
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        for(WithdrawStatusEnum e: WithdrawStatusEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
