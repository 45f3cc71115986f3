/*
 * Implements the mall-order distribution hooks. The two commission hooks map the buyer's member id
 * to an openId, find the upstream distributer (and, for sharer commission, the sharer chain) from
 * it, and hand off to the shared commission component with the MALL_ORDER type and audit off.
 * Points go through the point component, while cancellation and order completion go straight to
 * the commission service by order id. Every hook except giveSharerPoint is @Async.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.distribute.enums.DistributerCommissionOrderTypeEnum;
import com.cyvedex.distribute.handler.MallOrderDistributeHandler;
import com.cyvedex.distribute.service.impl.DistributeOpenIdChainService;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class DefaultMallOrderDistributeHandler implements MallOrderDistributeHandler {

    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;
    @Autowired
    private DistributeOpenIdChainService distributeOpenIdChainService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private DistributerCommissionService distributerCommissionService;
    @Autowired
    private GiveDistributePointComponent giveDistributePointComponent;
    @Autowired
    private GiveDistributeCommissionComponent giveDistributeCommissionComponent;
    
    private Logger logger = LoggerFactory.getLogger(DefaultMallOrderDistributeHandler.class);
    
    @Async
    @Override
    public void giveSharerCommission(
        int sharerCommission, 
        int orderAmount, 
        String orderNo,
        String orderId,
        String orderTitle,
        String orderUrl,
        String orderBuyer, 
        String appId,
        String storeId
    ) {
        // The distributer and sharer lookups are keyed by openId. A buyer without one therefore
        // gets only an error log and no commission is sent.
        String orderBuyerOpenId = getOpenIdByMemberId(orderBuyer);
        if (StringUtil.isBlank(orderBuyerOpenId)) {
            logger.error("订单：标题->{}，id->{}，无推广佣金发放，因为购买者没有openid", orderTitle, orderId);
            return;
        }
        
        List<ShareOpenIdChain> sharerOpenIdChainList = shareOpenIdChainService.listUpperChainsExcludeSystemVirtualChain(orderBuyerOpenId);
        String distributerOpenId = distributeOpenIdChainService.getRealUpperOpenId(orderBuyerOpenId);
        String distributerCommissionOrderType = DistributerCommissionOrderTypeEnum.MALL_ORDER.value();
        // The false argument is needAudit. Mall-order sharer commissions never go through audit in
        // this path, unlike activity sign-ups, which take the flag from the caller.
        giveDistributeCommissionComponent.giveSharerCommission(distributerOpenId, sharerOpenIdChainList, appId, storeId, sharerCommission, orderAmount, 
                orderNo, orderBuyer, orderBuyerOpenId, orderId, orderTitle, orderUrl, false, distributerCommissionOrderType);
    }
    
    @Override
    @Async
    public void giveDistributerCommission(
        int distributerCommission, 
        int orderAmount,
        String orderId,
        String orderTitle,
        String orderUrl, 
        String orderBuyer,
        String appId
    ) {
        String orderBuyerOpenId = getOpenIdByMemberId(orderBuyer);
        if (StringUtil.isBlank(orderBuyerOpenId)) {
            logger.error("订单：标题->{}，id->{}，无销售佣金发放，因为购买者没有openid", orderTitle, orderId);
            return;
        }
        
        String distributerOpenId = distributeOpenIdChainService.getRealUpperOpenId(orderBuyerOpenId);
        String distributerCommissionOrderType = DistributerCommissionOrderTypeEnum.MALL_ORDER.value();
        // This follows the same path as sharer commission but needs only the upstream distributer,
        // not the sharer chain.
        giveDistributeCommissionComponent.giveDistributerCommission(distributerOpenId, appId, distributerCommission, orderAmount, orderBuyer, 
                orderBuyerOpenId, orderId, orderTitle, orderUrl, false, distributerCommissionOrderType);
    }
    
    @Override
    @Async
    public void cancelDistributerCommission(String orderId) {
        // Cancellation needs only the order id, and it always uses the fixed note "订单取消".
        distributerCommissionService.cancelCommissionByOrderId(orderId, "订单取消");
    }
    
    @Override
    public void giveSharerPoint(
        int sharerPoint, 
        String memberId,
        String appId,
        String orderId,
        String orderTitle
    ) {
        String openId = getOpenIdByMemberId(memberId);
        List<ShareOpenIdChain> sharerOpenIdChainList = shareOpenIdChainService.listUpperChainsExcludeSystemVirtualChain(openId);
        giveDistributePointComponent.giveSharerPoint(sharerOpenIdChainList, appId, sharerPoint, orderId, orderTitle);
    }
    
    /**
     * This uses the same resolution as the activity handler: the mini-program account username
     * first, then the WeChat account username, otherwise null.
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

    @Override
    @Async
    public void onOrderFinish(String orderId, String appId) {
        // This is keyed by order id and app id. Whatever changes to the commissions on completion
        // happens inside the commission service.
        distributerCommissionService.updateCommissionWhenOrderFinished(orderId, appId);
    }
}
