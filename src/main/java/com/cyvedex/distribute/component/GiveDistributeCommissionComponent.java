/*
 * Records commission entries for an order: one for each qualifying referrer in the share chain,
 * and one for the salesperson. giveSharerCommission walks the chain in list order. It splits the
 * order's sharer commission between chain level 1 and chain level 2 using the percentage rates of
 * each referrer's SharerLevel. For each paid referrer it inserts a DistributerCommission,
 * recomputes that referrer's level and refreshes their running total. giveDistributerCommission
 * inserts a single record with the amount exactly as passed in. Both methods read the app's
 * DistributerCommissionConfig, use deduceFrozenHours to set the payout delay, and mark the record
 * as audited or as waiting for audit according to needAudit.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.distribute.domain.DistributerCommission;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.enums.DistributerCommissionAuditStatusEnum;
import com.cyvedex.distribute.enums.DistributerCommissionOrderTypeEnum;
import com.cyvedex.distribute.enums.DistributerCommissionStatusEnum;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.share.domain.DefaultPlatformSharer;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.service.DefaultPlatformSharerService;
import com.cyvedex.share.service.SharerConfigService;
import com.cyvedex.share.service.SharerLevelService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.share.task.SharerLevelCalculator;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GiveDistributeCommissionComponent {
    @Autowired
    private SharerService sharerService;
    @Autowired
    private SharerConfigService sharerConfigService;
    @Autowired
    private SharerLevelService sharerLevelService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private DistributerCommissionService distributerCommissionService;
    @Autowired
    private DistributerCommissionConfigService distributerCommissionConfigService;
    @Autowired
    private DefaultPlatformSharerService defaultPlatformSharerService;

    @Autowired
    private SharerLevelCalculator sharerLevelCalculator;

    private Logger logger = LoggerFactory.getLogger(GiveDistributeCommissionComponent.class);

    /**
     * 发放用户提成
     * @param distributerOpenId 销售员的openId
     * @param sharerOpenIdChainList 推荐者的openId链条
     * @param appId 小商店、服务商id
     * @param orderAmount 订单金额
     * @param orderNo 订单编号
     * @param orderBuyer 订单购买者
     * @param orderBuyerOpenId 订单购买者的openId
     * @param orderId 订单id
     * @param orderTitle 订单标题，一般是活动标题、商品名称
     * @param orderUrl 关联订单的url
     * @param needAudit 是否需要进行审核
     * @param distributerCommissionOrderType 分销订单类型
     */
    public void giveSharerCommission(String distributerOpenId, List<ShareOpenIdChain> sharerOpenIdChainList,
                                               String appId, String storeId,int sharerCommission, int orderAmount, String orderNo,
                                     String orderBuyer,String orderBuyerOpenId, String orderId,
                                     String orderTitle, String orderUrl, boolean needAudit, String distributerCommissionOrderType) {
        // With no chain, the app's default platform sharer, if one is configured, becomes the only
        // referrer at chain level 1 and so receives the level-1 share. If none is configured, the
        // method returns without recording anything.
        if (Checker.listIsEmpty(sharerOpenIdChainList)) {
            logger.error("订单：标题->{}，id->{}，无推广佣金发放，因为没有推广者", orderTitle, orderId);
            DefaultPlatformSharer defaultPlatformSharer = defaultPlatformSharerService.selectByAppId(appId);
            if (defaultPlatformSharer != null) {
                // 说明开启了默认推广者配置
                sharerOpenIdChainList = new ArrayList<>(1);
                ShareOpenIdChain defaultSharerOpenIdChain = new ShareOpenIdChain();
                defaultSharerOpenIdChain.setUpperOpenId(defaultPlatformSharer.getSharerOpenId());
                defaultSharerOpenIdChain.setUpperSharerLevel(1);

                sharerOpenIdChainList.add(defaultSharerOpenIdChain);

                logger.error("找到了默认平台推广者");
            }

            if (Checker.listIsEmpty(sharerOpenIdChainList)) {
                return;
            }
        }

        // 推广者是否和销售员同时都抽成
        DistributerCommissionConfig commissionConfig = distributerCommissionConfigService.select(appId);
        // 若销售员和推广者是同一人，是否进行提成合并发放
        boolean giveDistributerAndSharerCommissionAtSameTime = commissionConfig.getGiveDistributerAndSharerCommissionAtSameTime();

        // 支持按活动、课程、订单来自定义延迟发放时间，得到最终的延迟发放时间
        int frozenHours = deduceFrozenHours(distributerCommissionOrderType, commissionConfig);

        // These are filled by the level-1 entry and copied onto the level-2 record. The level-1
        // referrer must therefore come before the level-2 one in the list, or the level-2 record
        // gets nulls here and rate1 stays at 100.
        String level1MemberId = null; // 1级的用户id
        String level1OpenId = null;
        // 1级推广者的提成比率，供2级计算时使用
        int sharerCommissionRate1 = 100;
        // Holds the open IDs already paid for this order. An ID is added only after its record is
        // inserted, so an entry dropped by a later check does not block a following entry with the
        // same ID.
        Set<String> sharerOpenIdSet = new HashSet<>();
        SharerConfig sharerConfig = sharerConfigService.selectByAppId(appId);
        for (ShareOpenIdChain shareOpenIdChain: sharerOpenIdChainList) {
            String sharerOpenId = shareOpenIdChain.getUpperOpenId();
            if (sharerOpenIdSet.contains(sharerOpenId)) {
                continue; // 避免重复反赠
            }
            // A referrer who is also the salesperson is paid only when the config allows both
            // commissions to go to one person; otherwise the entry is skipped.
            if (StringUtil.equals(distributerOpenId, sharerOpenId)) {
                // 推广者是否与销售员相同
                if (!giveDistributerAndSharerCommissionAtSameTime) {
                    continue;
                }
            }
            // The open ID must map to an existing account and sharer record in this app. The
            // sharer's own level, not its chain position, picks the SharerLevel whose rates apply.
            MemberAccount sharerAccount = memberAccountService.selectByUsername(sharerOpenId, appId);
            String sharerId = sharerAccount.getMemberId();
            Sharer sharer = sharerService.selectById(sharerId);
            int level = sharer.getLevel();
            // 判断是否在反赠奖励的携带等级内
            int chainLevel = shareOpenIdChain.getUpperSharerLevel();
            // Chain positions deeper than the app's configured maximum earn nothing; for example,
            // with a maximum of 1, every level-2 entry is skipped.
            if (chainLevel > sharerConfig.getMaxCommissionLevel()) {
                continue;
            }

            SharerLevel sharerLevel = sharerLevelService.selectByLevel(appId, level);

            // Rates are percentages and default to 100 when the sharer's level has no SharerLevel
            // row. rate1 is kept across iterations for the level-2 split, while rate2 is reset for
            // each entry.
            int sharerCommissionAmount = 0;
            int sharerCommissionRate2 = 100;
            if (chainLevel == 1) {
                if (sharerLevel != null) {
                    sharerCommissionRate1 = sharerLevel.getCommissionRate();
                }
            } else {
                if (sharerLevel != null) {
                    sharerCommissionRate2 = sharerLevel.getCommissionRate2();
                }
            }

            DistributerCommission commission = new DistributerCommission();
            BaseDomainUtil.initBaseDomain(commission, appId);
            commission.setAmount(sharerCommissionAmount);
            // Without audit, the record is stamped as audited at the current time. With audit, it
            // waits as WAITING_AUDIT and both audit times are left empty.
            if (!needAudit) {
                commission.setAuditFinishTime(new Date());
                commission.setAuditStatus(DistributerCommissionAuditStatusEnum.AUDITED.value());
                commission.setAuditTime(new Date());
            } else {
                commission.setAuditFinishTime(null);
                commission.setAuditStatus(DistributerCommissionAuditStatusEnum.WAITING_AUDIT.value());
                commission.setAuditTime(null);
            }
            commission.setDistributerId(sharerId);
            commission.setDistributerLevel(shareOpenIdChain.getUpperSharerLevel());
            commission.setFromOrderAmount(orderAmount);
            commission.setFromOrderBuyer(orderBuyer);
            commission.setFromOrderBuyerOpenId(orderBuyerOpenId);
            commission.setFromOrderId(orderId);
            commission.setFromOrderNumber(orderNo);
            commission.setFromOrderTitle(orderTitle);
            commission.setFromOrderType(distributerCommissionOrderType);
            commission.setFromOrderUrl(orderUrl);
            commission.setNote(null);
            commission.setNumber(SequenceUtil.createRandomNumberSequence(16));
            commission.setRefuseReason(null);
            commission.setRefuseTime(null);
            commission.setStoreId(storeId);
            commission.setTransferDelayHours(frozenHours);
            commission.setType("sharer");
            commission.setStatus(DistributerCommissionStatusEnum.ONGOING.value());

            // Level 1 takes rate1 percent of the total sharer commission, truncated toward zero:
            // 1000 at 60% gives 600.
            if (chainLevel == 1) {
                // 这种情况下，当前的技术佣金 = 本次总提的rate1%
                commission.setAmount((int) (sharerCommission * sharerCommissionRate1 * 0.01));

                commission.setLevel1MemberId(sharerId);
                level1MemberId = sharerId;
                commission.setLevel2MemberId(null);

                commission.setLevel1OpenId(sharerOpenId);
                level1OpenId = sharerOpenId;
                commission.setLevel2OpenId(null);
            } else if (chainLevel == 2)  {
                // 这种情况下，当前的技术佣金果然总提成-本次rate1的提成
                // 另外为防止异常造成结果负数，当两和 > 100%时，直接2级就可以了
                if (sharerCommissionRate1 + sharerCommissionRate2 > 100) {
                    // When the two rates add up to more than 100, level 2 gets only what level 1
                    // left, so the pair never exceeds the total. For example, 1000 with rates 60
                    // and 50 gives 1000 - 600 = 400, while rate2 of 30 takes the else branch and
                    // gives 300. If rate1 stayed at its default of 100, level 2 gets 0.
                    commission.setAmount(sharerCommission - (int) (sharerCommission * sharerCommissionRate1 * 0.01));
                } else {
                    commission.setAmount((int) (sharerCommission * sharerCommissionRate2 * 0.01));
                }

                commission.setLevel1MemberId(level1MemberId);
                commission.setLevel2MemberId(sharerId);

                commission.setLevel1OpenId(level1OpenId);
                commission.setLevel2OpenId(sharerOpenId);
            }

            sharerOpenIdSet.add(sharerOpenId);
            distributerCommissionService.insert(commission);
            // Each insert is followed by recomputing the referrer's level from their commissions
            // and an asynchronous refresh of their commission total. A level change made here does
            // not alter the rate already applied to this record.
            logger.error("订单：标题->{}，id->{}，推广佣金已发放->{}", orderTitle, orderId, commission.getAmount());
            // 计算该用户的等级
            sharerLevelCalculator.calculateSharerLevelByCommission(sharerId, appId);

            // 更新当前用户佣金
            distributerCommissionService.updateSharerCommissionAmountAsync(sharerId, appId);
        }
    }


    /**
     * Records the salesperson's commission, using distributerCommission as the final amount with
     * no rate applied; a blank open ID records nothing. The record always has chain level 1, order
     * number "-" and the app ID as its store ID. Unlike the sharer path, it does not recompute
     * levels or totals.
     */
    public void giveDistributerCommission(String distributerOpenId, String appId, int distributerCommission, int orderAmount,
                                               String orderBuyer,String orderBuyerOpenId, String orderId,
                                               String orderTitle, String orderUrl, boolean needAudit, String distributerCommissionOrderType) {
        if (StringUtil.isBlank(distributerOpenId)) {
            logger.error("订单：标题->{}，id->{}，无销售佣金发放，因为没有销售员", orderTitle, orderId);
            return;
        }

        DistributerCommissionConfig commissionConfig = distributerCommissionConfigService.select(appId);
        int frozenHours = deduceFrozenHours(distributerCommissionOrderType, commissionConfig);
        // The open ID must resolve to an account in this app, and that account's member ID becomes
        // the record's owner.
        MemberAccount distributerAccount = memberAccountService.selectByUsername(distributerOpenId, appId);
        String distributerId = distributerAccount.getMemberId();
        DistributerCommission commission = new DistributerCommission();
        BaseDomainUtil.initBaseDomain(commission, appId);
        commission.setAmount(distributerCommission);
        if (!needAudit) {
            commission.setAuditFinishTime(new Date());
            commission.setAuditStatus(DistributerCommissionAuditStatusEnum.AUDITED.value());
            commission.setAuditTime(new Date());
        } else {
            commission.setAuditFinishTime(null);
            commission.setAuditStatus(DistributerCommissionAuditStatusEnum.WAITING_AUDIT.value());
            commission.setAuditTime(null);
        }

        commission.setDistributerId(distributerId);
        commission.setDistributerLevel(1);
        commission.setFromOrderAmount(orderAmount);
        commission.setFromOrderBuyer(orderBuyer);
        commission.setFromOrderBuyerOpenId(orderBuyerOpenId);
        commission.setFromOrderId(orderId);
        commission.setFromOrderNumber("-");
        commission.setFromOrderTitle(orderTitle);
        commission.setFromOrderType(distributerCommissionOrderType);
        commission.setFromOrderUrl(orderUrl);
        commission.setNote(null);
        commission.setNumber(SequenceUtil.createRandomNumberSequence(16));
        commission.setRefuseReason(null);
        commission.setRefuseTime(null);
        commission.setStoreId(appId); // 这里为小商店id
        commission.setTransferDelayHours(frozenHours);
        commission.setType("distributer");
        commission.setStatus(DistributerCommissionStatusEnum.ONGOING.value());

        distributerCommissionService.insert(commission);
        logger.error("订单：标题->{}，id->{}，销售佣金已发放->{}", orderTitle, orderId, distributerCommission);
    }

    //---------------------------------------- 工具 --------------------------------

    /**
     * 推算延迟发放时间
     * @param distributerCommissionOrderType 佣金订单类型
     * @param commissionConfig 佣金配置
     * @return 延迟发放时间
     */
    private int deduceFrozenHours(String distributerCommissionOrderType, DistributerCommissionConfig commissionConfig) {
        // Activity sign-ups, course VIP purchases and mall orders each read their own configured
        // hours. Any other type falls back to 360 hours, which is 15 days.
        if (StringUtil.equals(distributerCommissionOrderType, DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value())) {
            return commissionConfig.getActivityCommissionFrozenHours();
        } else if (StringUtil.equals(distributerCommissionOrderType, DistributerCommissionOrderTypeEnum.COURSE_VIP_PURCHASE.value())) {
            return commissionConfig.getCourseCommissionFrozenHours();
        } else if (StringUtil.equals(distributerCommissionOrderType, DistributerCommissionOrderTypeEnum.MALL_ORDER.value())) {
            return commissionConfig.getOrderCommissionFrozenHours();
        }
        return 360; // 没有默认15天
    }

    /**
     * Resolves a member's open ID from the mini-program account first, falling back to the
     * official-account (wechat) account. It returns null when the member has neither.
     */
    public String getOpenIdByMemberId(String memberId) {
        String openId = null;
        // 先找小程序账户
        MemberAccount miniPrgroamAccount = memberAccountService.selectMiniProgramAccount(memberId);
        if (miniPrgroamAccount == null) {
            // 再找公众号账户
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
