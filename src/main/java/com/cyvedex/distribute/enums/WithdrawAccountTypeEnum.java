/*
 * Defines the four account kinds a withdrawal can go to, each with a lowercase code such as
 * "alipay" or "public-bank" and a description. The codes are indexed once into two maps, so
 * callers can validate an incoming code with isValid and resolve it to a constant with get.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中提现账号类型枚举信息
 */
public enum WithdrawAccountTypeEnum {

    /**
     * Constant names differ from the codes, so lookups must use value(), not name(): get("alipay")
     * finds APLIPAY, while get("APLIPAY") returns null.
     */
    APLIPAY("alipay", "支付宝账号"),
    WECHAT("wechat", "微信账号"),
    PUBLIC_BANK("public-bank", "公账"),
    PRIVATE_BANK("private-bank", "私账");  
    
    private String value;
    private String description;

    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawAccountTypeEnum> objectMapping = new HashMap<>();
    
    static {
        // Both maps receive the same keys, so isValid(code) is true exactly when get(code) is
        // non-null.
        for(WithdrawAccountTypeEnum item: WithdrawAccountTypeEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawAccountTypeEnum(String value, String description) {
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
    public static WithdrawAccountTypeEnum get(String key) {
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        // The output has no trailing newline and ends with a full-width comma after the last pair.
        for(WithdrawAccountTypeEnum e: WithdrawAccountTypeEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
