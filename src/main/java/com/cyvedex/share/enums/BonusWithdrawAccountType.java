/*
 * Maps withdrawal account type ids to descriptions through ID_DESC_MAP, filled once when the enum
 * class initializes.
 */
package com.cyvedex.share.enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BonusWithdrawAccountType {
    ALIPAY(1,"支付宝提现"),
    WXPAY(2,"微信提现"),
    JOIN(3,"汇聚提现");

    public Integer id;
    public String desc;

    private final static Map<Integer,String> ID_DESC_MAP = new ConcurrentHashMap<>();
    static {
        for (BonusWithdrawAccountType item : BonusWithdrawAccountType.values()) {
            ID_DESC_MAP.put(item.id,item.desc);
        }
    }
    BonusWithdrawAccountType(Integer id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    /**
     * Tests for null before containsKey, since ConcurrentHashMap throws on null keys. getDesc(2)
     * returns WXPAY's description, and getDesc(4) returns an empty string.
     */
    public static String getDesc(Integer key) {
        if (key != null && ID_DESC_MAP.containsKey(key)) {
            return ID_DESC_MAP.get(key);
        }
        return "";
    }
}
