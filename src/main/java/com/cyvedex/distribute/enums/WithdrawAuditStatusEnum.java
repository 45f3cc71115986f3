/*
 * Names the four review states of a withdrawal request, "new", "ongoing", "refused" and "audited",
 * with descriptions for display. At class load the static block indexes each constant by code, and
 * isValid and get then read those maps without changing them.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中提现审核状态枚举信息
 */
public enum WithdrawAuditStatusEnum {

    /**
     * Declaration order sets the order of values() and of the main output; the enum itself does
     * not enforce any transition between states.
     */
    NEW("new", "待审核"),
    ONGOING("ongoing", "审核中"),
    REFUSED("refused", "审核不通过"),
    AUDITED("audited", "已审核");
    
    private String value;
    private String description;

    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawAuditStatusEnum> objectMapping = new HashMap<>();
    
    static {
        for(WithdrawAuditStatusEnum item: WithdrawAuditStatusEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawAuditStatusEnum(String value, String description) {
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
        // Null input throws NullPointerException from ConcurrentHashMap, whereas get(null) on the
        // HashMap just returns null.
        return valueMapping.containsKey(value);
    }
    
    /**
     * 根据编码返回枚举类型
     * @param key
     * @return
     */
    public static WithdrawAuditStatusEnum get(String key) {
        // get("refused") gives this enum's REFUSED; the same code in WithdrawProgressStatusEnum
        // resolves through that enum's own map.
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        for(WithdrawAuditStatusEnum e: WithdrawAuditStatusEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
