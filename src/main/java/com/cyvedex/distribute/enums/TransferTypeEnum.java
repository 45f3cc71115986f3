/*
 * Maps the two transfer type codes "manual" and "join" to their constants and display
 * descriptions, so that string codes can be checked with isValid and turned back into constants
 * with get. Both lookup maps are filled once, in the static block, from values().
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中转账类型枚举信息
 */
public enum TransferTypeEnum {

    MANUAL("manual", "人工转账"),
    JOIN("join", "汇聚");
    
    private String value;
    private String description;
    
    /**
     * Keyed by code and read only by isValid; as a ConcurrentHashMap it throws
     * NullPointerException when asked about a null key.
     */
    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, TransferTypeEnum> objectMapping = new HashMap<>();
    
    static {
        // Runs after every constant is constructed and after both map initializers above, so the
        // maps are non-null here; a repeated code would overwrite the earlier entry.
        for(TransferTypeEnum item: TransferTypeEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private TransferTypeEnum(String value, String description) {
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
    public static TransferTypeEnum get(String key) {
        // Exact, case-sensitive match: get("join") returns JOIN, while get("JOIN") or an unknown
        // code returns null.
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        for(TransferTypeEnum e: TransferTypeEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
