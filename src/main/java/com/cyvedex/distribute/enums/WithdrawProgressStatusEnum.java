/*
 * Lists the seven progress steps of a withdrawal, covering review (waiting-audit, auditing,
 * refused) and payment (waiting-transfer, transferring, transfer-fail, received). Each constant
 * carries a hyphenated code and a description, and a static block indexes them by code once, so
 * isValid and get can check and resolve stored codes.
 */
package com.cyvedex.distribute.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分销中提现进度状态枚举信息
 */
public enum WithdrawProgressStatusEnum {

    /**
     * Codes use hyphens while names use underscores: get("waiting-audit") returns WAITING_AUDIT,
     * while get("WAITING_AUDIT") returns null.
     */
    WAITING_AUDIT("waiting-audit", "等待审核"),
    AUDITING("auditing", "审核中"),
    REFUSED("refused", "审核不通过"),
    WAITING_TRANSFER("waiting-transfer", "等待打款"),
    TRANSFERRING("transferring", "打款中"),
    TRANSFER_FAIL("transfer-fail", "打款失败"),
    RECEIVED("received", "已到账");
    
    private String value;
    private String description;

    private static final Map<String, String> valueMapping = new ConcurrentHashMap<>();
    private static final Map<String, WithdrawProgressStatusEnum> objectMapping = new HashMap<>();
    
    static {
        // Makes seven puts into each map; a new constant reusing an existing code would replace
        // the earlier one in both maps.
        for(WithdrawProgressStatusEnum item: WithdrawProgressStatusEnum.values()) {
            valueMapping.put(item.value(), item.description());
            objectMapping.put(item.value(), item);
        }
    }
    
    private WithdrawProgressStatusEnum(String value, String description) {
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
    public static WithdrawProgressStatusEnum get(String key) {
        // Unknown codes return null, so callers must check the result before dereferencing it.
        return objectMapping.get(key);
    }
    
    /**
     * 输出所有枚举参数
     * @param args
     */
    public static void main(String[] args) {
        for(WithdrawProgressStatusEnum e: WithdrawProgressStatusEnum.values()) {
            System.out.print(e.value + "="+ e.description + "，");
        }
    }
    
}
