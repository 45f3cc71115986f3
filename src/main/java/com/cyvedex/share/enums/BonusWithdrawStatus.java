/*
 * Maps withdrawal status ids, from -3 to 2, to descriptions, and getDesc looks them up by raw id.
 */
package com.cyvedex.share.enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BonusWithdrawStatus {

    CANCEL(-3,"作废"),
    FAIL(-2,"提现失败"),
    REJECT(-1,"审核不通过"),
    APPLY(0,"处理中"),
    PAYING(1,"提现中"),
    SUCCESS(2,"已到账");

    public Integer id;
    public String desc;

    private final static Map<Integer,String> ID_DESC_MAP = new ConcurrentHashMap<>();
    static {
        for (BonusWithdrawStatus item : BonusWithdrawStatus.values()) {
            // Each id is distinct, so no entry overwrites another.
            ID_DESC_MAP.put(item.id,item.desc);
        }
    }

    BonusWithdrawStatus(Integer id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    /**
     * A null key or any id outside -3 to 2 returns an empty string; getDesc(0) gives APPLY's
     * description.
     */
    public static String getDesc(Integer key) {
        if (key != null && ID_DESC_MAP.containsKey(key)) {
            return ID_DESC_MAP.get(key);
        }
        return "";
    }


}
