package com.cyvedex.member.enums;

/**
 * 钱包流水的归属：会员（userId 为会员id）或店铺（userId 为店铺id），存 name() 于 wallet_flow.user_type
 */
public enum WalletUserEnum {
    MEMBER,
    STORE
}
