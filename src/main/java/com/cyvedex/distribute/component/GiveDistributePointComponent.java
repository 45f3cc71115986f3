/*
 * Awards points to the referrers in an order's share chain. giveSharerPoint filters the chain,
 * skipping repeated open IDs and positions beyond the app's maximum commission level. It passes
 * each remaining referrer to the private overload, which scales the base points by the referrer's
 * level point rate and records an income points flow. Unlike the commission split, every
 * qualifying chain position is scaled from the same base, so levels 1 and 2 can both receive the
 * full rate.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.domain.points.PointsFlow;
import com.cyvedex.member.enums.PointsBusinessTypeEnum;
import com.cyvedex.member.enums.PointsTypeEnum;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.points.PointsFlowService;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.service.SharerConfigService;
import com.cyvedex.share.service.SharerLevelService;
import com.cyvedex.share.service.SharerService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GiveDistributePointComponent {
    @Autowired
    private SharerService sharerService;
    @Autowired
    private SharerConfigService sharerConfigService;
    @Autowired
    private SharerLevelService sharerLevelService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private PointsFlowService pointsFlowService;

    private Logger logger = LoggerFactory.getLogger(GiveDistributePointComponent.class);

    /**
     * 发放推广积分
     * @param sharerOpenIdChainList 推荐者的openId链条
     * @param appId 小商店、服务商id
     * @param point 额定积分(积分将在此积分基础上赠送一定比例的积分)
     * @param orderId 订单id
     * @param orderTitle 订单标题，一般是活动标题、商品名称
     */
    public void giveSharerPoint(List<ShareOpenIdChain> sharerOpenIdChainList, String appId, int point, String orderId,
                                               String orderTitle) {
        // A null or empty chain awards nothing, and there is no default-sharer fallback here.
        if (sharerOpenIdChainList == null || sharerOpenIdChainList.size() == 0) {
            logger.error("订单：标题->{}，id->{}，无推广积分发放，因为没有推广者", orderTitle, orderId);
            return;
        }

        Set<String> sharerOpenIdSet = new HashSet<>();
        SharerConfig sharerConfig = sharerConfigService.selectByAppId(appId);
        for (ShareOpenIdChain shareOpenIdChain: sharerOpenIdChainList) {
            String sharerOpenId = shareOpenIdChain.getUpperOpenId();
            if (sharerOpenIdSet.contains(sharerOpenId)) {
                continue; // 避免重复反赠
            }
            // 判断是否在反赠奖励的携带等级内
            int chainLevel = shareOpenIdChain.getUpperSharerLevel();
            if (chainLevel > sharerConfig.getMaxCommissionLevel()) {
                continue;
            }

            giveSharerPoint(sharerOpenId, appId, point, orderId, orderTitle);
            // An ID is added once its call returns, even if that call issued no points, so a later
            // entry with the same ID is skipped either way.
            sharerOpenIdSet.add(sharerOpenId);
        }
    }

    /**
     * Looks up the referrer's member and sharer records by open ID, which must exist in this app,
     * and uses the sharer's level to pick the rate.
     */
    private void giveSharerPoint(String sharerOpenId, String appId, int point, String orderId,
            String orderTitle) {
        MemberAccount sharerAccount = memberAccountService.selectByUsername(sharerOpenId, appId);
        String sharerId = sharerAccount.getMemberId();
        Sharer sharer = sharerService.selectById(sharerId);
        int level = sharer.getLevel();

        SharerLevel sharerLevel = sharerLevelService.selectByLevel(appId, level);

        int sharerPointAmount = 0;
        // pointRate is a percentage and the result is truncated toward zero: 200 points at 15%
        // gives 30. Without a SharerLevel row, 10% applies, so 200 gives 20 and 9 gives 0.
        if (sharerLevel != null) {
            sharerPointAmount = (int) (point * sharerLevel.getPointRate() * 0.01);
        } else {
            // 如果没有设置相关等级，默认赠送10%
            sharerPointAmount = (int) (point * 0.1);
        }

        // A zero amount writes no flow, which covers a zero rate or a small base truncated to
        // nothing.
        if (sharerPointAmount <= 0) {
            logger.error("推广者等级{}的积分比率为0，所以没有积分产生", level);
            return;
        }

        String pointType = PointsTypeEnum.INCOME.value();
        String detail = new StringBuilder("（邀请奖励）").append(orderTitle).toString();
        String businessType = PointsBusinessTypeEnum.INVITE_ACTIVITY_SIGN.value();
        // The flow is an income entry tagged as an activity-sign-up invitation reward and linked
        // to the order ID. Its detail is the order title with the invitation-reward label in
        // front.
        PointsFlow flow = pointsFlowService.build(sharerId, sharerPointAmount, detail, pointType, orderId, businessType, appId);
        pointsFlowService.produce(flow);

        logger.error("等级[{}]已发放[{}]积分", level, sharerPointAmount);
    }

}
