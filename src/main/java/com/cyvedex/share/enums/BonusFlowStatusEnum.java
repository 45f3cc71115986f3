/*
 * Maps bonus flow status ids to descriptions, and getDesc looks them up by raw id.
 */
package com.cyvedex.share.enums;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum BonusFlowStatusEnum {
    CANCEL(-1,"取消"),
    NEW(0,"冻结"),
    SUCCESS(1,"到账");

    private int id;
    private String desc;
    private static final Map<Integer, String> idDescMapping = new ConcurrentHashMap<>();


    static {
        for (BonusFlowStatusEnum item : values()) {
            idDescMapping.put(item.id(), item.desc());
        }
    }

    BonusFlowStatusEnum(int id, String desc) {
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
     * Tests for null before containsKey because ConcurrentHashMap throws on a null key. A null key
     * or an unknown id such as 2 yields an empty string, while 1 yields SUCCESS's description.
     */
    public static String getDesc(Integer key) {
        if (key != null && idDescMapping.containsKey(key)) {
            return idDescMapping.get(key);
        }
        return "";
    }
}
