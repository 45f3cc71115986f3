/*
 * Four string business types for wallet entries: one for withdrawals and three for commissions by
 * order kind. Callers store value(), and there is no reverse lookup.
 */
package com.cyvedex.member.enums;

/**
 * 钱包流水业务类型，value 存于 wallet_flow.business_type
 */
public enum WalletBusinessEnum {
    /** 提现 */
    WITHDRAW("withdraw"),
    /** 活动报名佣金 */
    SIGN_COMMISSION("sign_commission"),
    /** 课程会员佣金 */
    COURSE_VIP_COMMISSION("course_vip_commission"),
    /** 商城订单佣金 */
    MALL_ORDER_COMMISSION("mall_order_commission");

    private final String value;

    WalletBusinessEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
