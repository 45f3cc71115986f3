/*
 * Tracks the payout stage of a withdrawal: "waiting", "ongoing", "fail" and "finish", each with a
 * description. The static block builds a code-to-description map used by isValid and a
 * code-to-constant map used by get, and both are written only during class initialization.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提现转账状态枚举信息
 */
public enum WithdrawTransferStatusEnum {

    /**
     * Lookups compare the whole code case-sensitively, so "Waiting" is rejected by isValid and
     * gives null from get.
     */
    WAITING("waiting", "等待打款"),
    ONGOING("ongoing", "打款中"),
    FAIL("fail", "失败"),
    FINISH("finish", "已到账");
    
    private String value;
    private String description;

    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawTransferStatusEnum> objectMapping = new HashMap<>();
    
    static {
        for(WithdrawTransferStatusEnum item: WithdrawTransferStatusEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawTransferStatusEnum(String value, String description) {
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
        // Passing null throws NullPointerException, because valueMapping is a ConcurrentHashMap.
        return valueMapping.containsKey(value);
    }
    
    /**
     * 根据编码返回枚举类型
     * @param key
     * @return
     */
    public static WithdrawTransferStatusEnum get(String key) {
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        // Debug helper that prints all four code=description pairs on one line, in declaration
        // order.
        for(WithdrawTransferStatusEnum e: WithdrawTransferStatusEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
