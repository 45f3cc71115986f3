/*
 * Stores points movements as signed rows, in the same pattern as wallet flows. build assembles an
 * unsaved flow; produce saves it as positive and consume saves it as negative. Unlike the wallet
 * flows, there is no user type here, and each call saves a single flow without a transaction
 * annotation.
 */
package com.cyvedex.member.service.impl.points;

import com.cyvedex.member.domain.points.PointsFlow;
import com.cyvedex.member.persistence.PointsFlowMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 积分流水：会员的积分是其流水之和，收入存正数、扣减存负数
 */
@Service
public class PointsFlowService extends BaseService<PointsFlow> {

    @Autowired
    private PointsFlowMapper mapper;

    @Override
    public CrudMapper<PointsFlow> getMapper() {
        return mapper;
    }

    /**
     * 只构建，不保存
     */
    public PointsFlow build(String userId, int amount, String detail, String type, String businessId, String businessType, String appId) {
        PointsFlow flow = new PointsFlow();
        BaseDomainUtil.initBaseDomain(flow, appId);
        flow.setUserId(userId);
        flow.setAmount(amount);
        flow.setDetail(detail);
        flow.setType(type);
        flow.setBusinessId(businessId);
        flow.setBusinessType(businessType);
        return flow;
    }

    public void produce(PointsFlow flow) {
        // Example: an amount of 30 or -30 is saved as +30.
        flow.setAmount(Math.abs(flow.getAmount()));
        insert(flow);
    }

    public void consume(PointsFlow flow) {
        // Example: an amount of 30 is saved as -30, which lowers the member's points sum by 30.
        flow.setAmount(-Math.abs(flow.getAmount()));
        insert(flow);
    }
}
