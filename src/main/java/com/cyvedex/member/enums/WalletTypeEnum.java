/*
 * Four string wallet entry types whose value() is stored; nothing maps a stored string back, so
 * readers compare against value().
 */
package com.cyvedex.member.enums;

/**
 * 钱包流水类型，value 存于 wallet_flow.type
 */
public enum WalletTypeEnum {
    /** 收入 */
    INCOME("income"),
    /** 店铺扣减推广佣金 */
    DEDUCT_SHARER_COMMISSION("deduct_sharer_commission"),
    /** 提现 */
    WITHDRAW("withdraw"),
    /** 提现失败退回 */
    REFUND("refund");

    private final String value;

    WalletTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
