/*
 * Records wallet money movements as signed rows whose sum is a balance. build only assembles an
 * unsaved member flow. produce and consume then force the sign, positive for income and negative
 * for deductions, and insert each flow in one transaction. withdraw and refund are shortcuts: each
 * builds one flow and passes it to consume or produce.
 */
package com.cyvedex.member.service.impl;

import com.cyvedex.member.domain.WalletFlow;
import com.cyvedex.member.enums.WalletTypeEnum;
import com.cyvedex.member.enums.WalletUserEnum;
import com.cyvedex.member.persistence.WalletFlowMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 钱包流水。余额就是流水之和（WalletService），所以收入存正数、扣减存负数。
 */
@Service
public class WalletFlowService extends BaseService<WalletFlow> {

    @Autowired
    private WalletFlowMapper mapper;

    @Override
    public CrudMapper<WalletFlow> getMapper() {
        return mapper;
    }

    /**
     * 只构建会员的流水，不保存；店铺的流水由调用方改 userType
     */
    public WalletFlow build(String userId, int amount, String title, String type, String businessId, String businessType, String appId, int appType) {
        WalletFlow flow = new WalletFlow();
        BaseDomainUtil.initBaseDomain(flow, appId);
        flow.setUserId(userId);
        // Every flow built here belongs to a member; refund replaces this with the original flow's
        // user type.
        flow.setUserType(WalletUserEnum.MEMBER.name());
        flow.setAmount(amount);
        flow.setTitle(title);
        flow.setType(type);
        flow.setBusinessId(businessId);
        flow.setBusinessType(businessType);
        flow.setAppType(appType);
        return flow;
    }

    /**
     * 收入：保存为正数，余额增加
     */
    @Transactional
    public void produce(WalletFlow[] flows) {
        for (WalletFlow flow : flows) {
            // Because of abs, the caller's sign does not matter: 500 and -500 are both saved as
            // 500.
            flow.setAmount(Math.abs(flow.getAmount()));
            insert(flow);
        }
    }

    /**
     * 扣减：保存为负数，余额减少
     */
    @Transactional
    public void consume(WalletFlow[] flows) {
        for (WalletFlow flow : flows) {
            // Example: an amount of 500 or -500 is stored as -500, which lowers the summed balance
            // by 500.
            flow.setAmount(-Math.abs(flow.getAmount()));
            insert(flow);
        }
    }

    /**
     * 提现：会员余额减去 amount
     */
    public void withdraw(int amount, String memberId, String title, String businessId, String businessType, String appId) {
        // The amount goes through consume, so a positive amount is saved as a deduction.
        WalletFlow flow = build(memberId, amount, title, WalletTypeEnum.WITHDRAW.value(), businessId, businessType, appId, 0);
        consume(new WalletFlow[]{flow});
    }

    /**
     * 退回：把 amount 加回流水 walletFlowId 的主人，业务id为原流水id
     */
    public void refund(String walletFlowId, int amount) {
        // walletFlowId must name an existing flow. The refund copies its owner, user type, title,
        // business type, app and appType, and takes the original id as its businessId.
        WalletFlow origin = selectById(walletFlowId);
        WalletFlow flow = build(origin.getUserId(), amount, origin.getTitle(), WalletTypeEnum.REFUND.value(), walletFlowId, origin.getBusinessType(), origin.getAppId(), origin.getAppType());
        flow.setUserType(origin.getUserType());
        produce(new WalletFlow[]{flow});
    }
}
