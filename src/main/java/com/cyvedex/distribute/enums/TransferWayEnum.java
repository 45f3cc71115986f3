/*
 * Lists the two ways commission withdrawals are paid out, "manual" and "auto", each with a
 * description. A static block indexes them by code once at class load, so isValid and get can
 * answer lookups from code strings stored elsewhere.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中佣金提现的方式
 */
public enum TransferWayEnum {

    MANUAL("manual", "人工转账"),
    AUTO("auto", "自动转账");
    
    private String value;
    private String description;
    
    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, TransferWayEnum> objectMapping = new HashMap<>();
    
    static {
        // Must stay below the map declarations, because a static block placed above them would see
        // both maps still null.
        for(TransferWayEnum item: TransferWayEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private TransferWayEnum(String value, String description) {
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
        // isValid("auto") is true and isValid("Auto") is false; a null argument makes the
        // ConcurrentHashMap throw.
        return valueMapping.containsKey(value);
    }
    
    /**
     * 根据编码返回枚举类型
     * @param key
     * @return
     */
    public static TransferWayEnum get(String key) {
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        // Prints manual and then auto as code=description pairs in declaration order, with no line
        // break.
        for(TransferWayEnum e: TransferWayEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
