/*
 * Computes a member's wallet balance by summing the amount column of that member's non-deleted
 * flows, queried through WalletFlowService.
 */
package com.cyvedex.member.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.member.enums.WalletUserEnum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员钱包：余额（分）是其钱包流水之和
 */
@Service
public class WalletService {

    @Autowired
    private WalletFlowService walletFlowService;

    /**
     * 会员当前余额，没有流水时为 0
     */
    public int getWalletAmount(String memberId) {
        JpaCriteria criteria = JpaCriteria.builder().select("SUM(amount)").eq("userId", memberId)
                .eq("userType", WalletUserEnum.MEMBER.name()).eq("isDeleted", false);
        // SUM gives null when no row matches, which the check below turns into 0. Example: flows
        // of +500 and -200 give 300.
        Integer amount = walletFlowService.select(criteria, Integer.class);
        return amount == null ? 0 : amount;
    }
}
