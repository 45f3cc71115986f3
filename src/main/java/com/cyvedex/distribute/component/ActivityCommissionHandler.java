/*
 * Hands out and takes back distribution rewards for paid activity sign-ups. On payment, once the
 * app has the "share-activity" ability, it resolves the member's openId. From that openId it finds
 * the upstream distributer and the chain of upstream sharers, and it passes them to the commission
 * and point components with the ACTIVITY_SIGN order type. On refund it cancels commissions keyed
 * by the sign id and writes one deduction for each points income flow recorded for that sign. Both
 * entry points are @Async, so they run off the caller's thread.
 */
package com.cyvedex.distribute.component;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.base.component.ActivitySignPaySubscriber;
import com.cyvedex.base.service.AppAbilityService;
import com.cyvedex.distribute.enums.DistributerCommissionOrderTypeEnum;
import com.cyvedex.distribute.service.impl.DistributeOpenIdChainService;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.domain.points.PointsFlow;
import com.cyvedex.member.enums.PointsBusinessTypeEnum;
import com.cyvedex.member.enums.PointsTypeEnum;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.points.PointsFlowService;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ActivityCommissionHandler implements ActivitySignPaySubscriber {
    
    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;
    @Autowired
    private DistributeOpenIdChainService distributeOpenIdChainService;
    @Autowired
    private DistributerCommissionService distributerCommissionService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private AppAbilityService appAbilityService;
    @Autowired
    private PointsFlowService pointsFlowService;
    @Autowired
    private GiveDistributePointComponent giveDistributePointComponent;
    @Autowired
    private GiveDistributeCommissionComponent giveDistributeCommissionComponent;
    
    private Logger logger = LoggerFactory.getLogger(ActivityCommissionHandler.class);
    
    @Override
    @Async
    public void subscribeActivitySignPay(
        Integer payAmount, 
        Integer activityAmount,
        Integer distributerCommissionAmount, 
        Integer sharerCommissionAmount,
        int point, 
        Boolean commissionNeedAudit, 
        String activityTitle, 
        String activityImage,
        String memberId,
        String signId,
        String appId
    ) {
        logger.error("发放活动推广佣金、销售佣金和推广积分");
        // The ability check comes first, so an app without "share-activity" gets no commission and
        // no points at all.
        boolean open = appAbilityService.isOpen(appId, "share-activity");
        if (!open) {
            logger.error("app[{}]未开启推广活动功能", appId);
            return;
        }
        // A null flag counts as no audit. This lets the value unbox into the boolean parameter of
        // the private helpers below without a null.
        commissionNeedAudit = commissionNeedAudit == null ? false : commissionNeedAudit;
        
        // This is null when the member has neither a mini-program nor a WeChat account. Unlike the
        // mall handler, no blank check follows, so the value goes straight into the distributer
        // and sharer lookups.
        String openId = getOpenIdByMemberId(memberId);
        String distributerOpenId = distributeOpenIdChainService.getRealUpperOpenId(openId);
        // The sharer chain is fetched once here and used by both the sharer commission step and
        // the points step.
        List<ShareOpenIdChain> sharerOpenIdChainList = shareOpenIdChainService.listUpperChainsExcludeSystemVirtualChain(openId);
        // 给销售者发放销售佣金
        if (distributerCommissionAmount != null) {
            // The activity amount is passed as the order amount, and the activity image is passed
            // in the order-url slot.
            giveDistributerCommission(
                distributerOpenId,
                appId, 
                distributerCommissionAmount, 
                activityAmount, 
                memberId, 
                openId, 
                signId, 
                activityTitle, 
                activityImage,
                commissionNeedAudit
            );
        }
        // 给推广者发放推广佣金
        if (sharerCommissionAmount != null) {
            // appId is passed both as the app id and as the store id. The order number is an empty
            // string, because a sign-up has no order number of its own.
            giveSharerCommission(
                distributerOpenId,
                sharerOpenIdChainList,
                appId,
                appId,
                sharerCommissionAmount,
                activityAmount, 
                memberId, 
                openId, 
                signId, 
                activityTitle,
                "", 
                activityImage,
                commissionNeedAudit
            );
        }
        // 发放推广积分
        if (point >= 0) {
            // A point value of 0 is still handed to the component. Only a negative value, which
            // the log below reports as unset, is skipped.
            giveSharerPoint(
                sharerOpenIdChainList, 
                appId, 
                point, 
                signId, 
                activityTitle
            );
        } else {
            logger.error("报名记录[{}]未产生推广积分，因为推广积分尚未设置", signId);
        }
    }
    
    /**
     * Undoes what a paid sign-up produced, with the sign id used as the order id for commissions
     * and as the business id for points flows.
     */
    @Async
    public void subscribeActivitySignRefund(String signId, String activityTitle, String memberId, String appId) {
        // 取消销售佣金
        String note = "活动报名取消";
        // The activity title prefixes the note. For example, a title "Yoga" gives "Yoga活动报名取消",
        // while a blank title leaves just "活动报名取消".
        if (StringUtil.isNotBlank(activityTitle)) {
            note = activityTitle + note;
        }
        distributerCommissionService.cancelCommissionByOrderId(signId, note);
        // 回收推广积分
        String businessId = signId;
        // This selects only INCOME flows of type INVITE_ACTIVITY_SIGN for this sign and app,
        // newest first. Deduction flows written earlier are therefore not matched.
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("businessId", businessId);
        criteria.eq("businessType", PointsBusinessTypeEnum.INVITE_ACTIVITY_SIGN.value());
        criteria.eq("appId", appId);
        criteria.eq("type", PointsTypeEnum.INCOME.value());
        criteria.orderBy("createTime DESC");
        List<PointsFlow> list = pointsFlowService.selectList(criteria);
        // No income flows means no invite points were granted for this sign, so there is nothing
        // to take back.
        if (Checker.listIsEmpty(list)) {
            return;
        }
        /**
         * 回收已经累计的积分，每条发放记录都生成一条扣除记录。
         */
        logger.error("取消活动报名，回收邀请积分");
        for (PointsFlow pointsFlow: list) {
            String detail = pointsFlow.getDetail();
            // The amount is negated. For example, an income flow of 20 becomes a DEDUCT flow of
            // -20 for the same user, with the same business id and type, so it stays tied to the
            // sign.
            int points = 0 - pointsFlow.getAmount();
            String type = PointsTypeEnum.DEDUCT.value();
            String userId = pointsFlow.getUserId();
            String businessType = PointsBusinessTypeEnum.INVITE_ACTIVITY_SIGN.value();
            PointsFlow signPointsDeductFlow = pointsFlowService.build(
                userId, 
                points, 
                detail,
                type, 
                businessId, 
                businessType, 
                appId
            );
            // The deductions are applied one at a time, in the order of the list. If points were
            // granted to three sharers, this produces three deduction flows.
            pointsFlowService.consume(signPointsDeductFlow);
        } 
    }
    
    private void giveDistributerCommission(
        String distributerOpenId, 
        String appId,
        int distributerCommission, 
        int orderAmount,
        String orderBuyer, 
        String orderBuyerOpenId, 
        String orderId, 
        String orderTitle,
        String orderUrl, 
        boolean needAudit
    ) {
        String distributerCommissionOrderType = DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value();
        // The order type is fixed to ACTIVITY_SIGN. The other arguments are forwarded in the same
        // order they arrive.
        giveDistributeCommissionComponent.giveDistributerCommission(distributerOpenId, appId, distributerCommission, orderAmount, 
                orderBuyer, orderBuyerOpenId, orderId, orderTitle, orderUrl, needAudit, distributerCommissionOrderType);
    }
    
    private void giveSharerCommission(
        String distributerOpenId, 
        List<ShareOpenIdChain> sharerOpenIdChainList, 
        String appId,
        String storeId, 
        int sharerCommission, 
        int orderAmount, 
        String orderBuyer, 
        String orderBuyerOpenId, 
        String orderId,
        String orderTitle,
        String orderNo,
        String orderUrl,
        boolean needAudit
    ) {
        String distributerCommissionOrderType = DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value();
        // The component takes orderNo ahead of the buyer fields, so the arguments are reordered
        // here. Check both signatures together when changing either one.
        giveDistributeCommissionComponent.giveSharerCommission(distributerOpenId, sharerOpenIdChainList, appId, storeId, sharerCommission, 
                orderAmount, orderNo, orderBuyer, orderBuyerOpenId, orderId, orderTitle, orderUrl, needAudit, distributerCommissionOrderType);
    }

    private void giveSharerPoint(List<ShareOpenIdChain> sharerOpenIdChainList, String appId, int point, String orderId,
            String orderTitle) {
        giveDistributePointComponent.giveSharerPoint(sharerOpenIdChainList, appId, point, orderId, orderTitle);
    }
    
    /**
     * This prefers the username of the mini-program account and falls back to the WeChat account.
     * It returns null when neither exists.
     */
    private String getOpenIdByMemberId(String memberId) {
        String openId = null;
        MemberAccount miniPrgroamAccount = memberAccountService.selectMiniProgramAccount(memberId);
        if (miniPrgroamAccount == null) {
            MemberAccount wechatAccount = memberAccountService.selectWechatAccount(memberId);
            if (wechatAccount != null) {
                openId = wechatAccount.getUsername();
            }
        } else {
            openId = miniPrgroamAccount.getUsername();
        }
        return openId;
    }
}
