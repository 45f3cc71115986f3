/*
 * Maps bonus flow type ids 1 to 5 to descriptions, in a map filled once by the static block.
 */
package com.cyvedex.share.enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BonusFlowTypeEnum {
    ORDER(1,"订单收益"),
    WITHDRAW(2,"提现"),
    PAY(3,"支付抵扣"),
    CHARGE(4,"充值"),
    COMPENSATION(5,"订单赔付");

    private int id;
    private String desc;
    /**
     * Field initializers and static blocks run in textual order, so this map already exists when
     * the loop below fills it.
     */
    private static final Map<Integer, String> idDescMapping = new ConcurrentHashMap<>();

    static {
        for (BonusFlowTypeEnum item : values()) {
            idDescMapping.put(item.id(), item.desc());
        }
    }

    BonusFlowTypeEnum(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public int id() {
        return id;
    }

    public String desc() {
        return desc;
    }

    /**
     * A null key or any id outside 1 to 5 returns an empty string.
     */
    public static String getDesc(Integer key) {
        if (key != null && idDescMapping.containsKey(key)) {
            return idDescMapping.get(key);
        }
        return "";
    }
}
