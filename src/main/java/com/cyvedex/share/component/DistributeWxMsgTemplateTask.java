/*
 * Sends WeChat template messages for three distribution events: a withdrawal update to the member
 * who withdrew, a new-referral notice to each upstream sharer, and a settled-bonus notice to each
 * earner. Each sender resolves the recipient's openId through getOpenId, choosing the mini-program
 * account for service type 3 and the WeChat account otherwise. A message is sent only when an
 * openId is found. The template parameters are built with WxMsgTemplateParamter and passed to
 * WxMsgTemplateSender, and amounts stored in hundredths are divided by 100 before sending.
 */
package com.cyvedex.share.component;

import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.domain.ShareChain;
import com.cyvedex.share.service.DistributeConfigService;
import com.cyvedex.util.SimpleJackson;
import com.cyvedex.wx.component.WxMsgTemplateSender;
import com.cyvedex.wx.enums.WxMsgTemplateTypeEnum;
import com.cyvedex.wx.model.WxMsgTemplateParamter;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 分销相关的微信模板消息发送任务
 * 提现通知、推荐下级后通知上级、收益结算通知
 *
 */
@Component
public class DistributeWxMsgTemplateTask {

    private static final Logger logger = LoggerFactory.getLogger(DistributeWxMsgTemplateTask.class);
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private WxMsgTemplateSender wxMsgTemplateSender;
    @Autowired
    private DistributeConfigService distributeConfigService;
    @Autowired
    private MemberService memberService;

    private static final FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Skip target used for any service type other than 3.
     */
    private static final String H5_MINE_URL = "DOMAIN/CONTEXT/mobile/POUND/pages/mine/index?wo=1&wot=2&woacm=1&mpl=1";
    /**
     * Skip target used for service type 3.
     */
    private static final String MINI_MINE_URL = "pages/mine/index";

    /**
     * 获取openId
     * @param memberId
     * @param serviceType
     * @return
     */
    private String getOpenId(String memberId, int serviceType) {
        // The account kind depends only on whether serviceType is 3. Any other value, including H5
        // sources, uses the WeChat account.
        MemberAccount memberAccount = null;
        if (serviceType == 3) {
            memberAccount = memberAccountService.selectProgramAccount(memberId);
        } else {
            memberAccount = memberAccountService.selectWechatAccount(memberId);
        }
        if (memberAccount != null && StringUtils.isNotBlank(memberAccount.getUsername())) {
            return memberAccount.getUsername();
        }
        // An empty string means no usable account. Every caller checks for a blank result and
        // skips sending.
        return "";
    }

    /**
     * 发送收益提现通知给提现用户
     * @param bonusWithdraw
     */
    @Async
    public void sendBonusWithdrawMsg(BonusWithdraw bonusWithdraw) {
        String templateType = WxMsgTemplateTypeEnum.DISTRIBUTE_BONUS_WITHFRAW.name();
        if (bonusWithdraw != null) {
            // 来源为空时按小程序(3)处理
            int serviceType = bonusWithdraw.getSourceType() == null ? 3 : bonusWithdraw.getSourceType();
            // A null source type was already mapped to 3, so a missing source gets the
            // mini-program page.
            String skipUrl = H5_MINE_URL;
            if (serviceType == 3) {
                skipUrl = MINI_MINE_URL;
            }
            // 获取提现人openId
            String openId = getOpenId(bonusWithdraw.getMemberId(), serviceType);
            // Members without a usable account get no message, and nothing is logged.
            if (StringUtils.isNotBlank(openId)) {
                String status = bonusWithdraw.getStatusName();
                String withdrawTime = ""; // 到账时间
                // The creation time is formatted without a null check, while the withdraw time
                // below falls back to an empty string.
                String applyTime = TIME_FORMAT.format(bonusWithdraw.getCreateTime()); // 申请时间
                if (bonusWithdraw.getWithdrawTime() != null) {
                    withdrawTime = TIME_FORMAT.format(bonusWithdraw.getWithdrawTime());
                }
                // Null amounts become 0 before division, so the message shows 0.0 rather than
                // failing.
                Integer amount = bonusWithdraw.getAmount() == null ? 0 : bonusWithdraw.getAmount();
                Integer feeAmount = bonusWithdraw.getFeeAmount() == null ? 0 : bonusWithdraw.getFeeAmount();
                // 构造消息模板
                WxMsgTemplateParamter paramter = WxMsgTemplateParamter.builder(bonusWithdraw.getAppId(), templateType,
                        Arrays.asList(openId), skipUrl);
                paramter.setServiceType(serviceType);
                // The amounts are divided by 100. For example, an amount of 1250 and a fee of 5
                // are sent as 12.5 and 0.05.
                paramter.set("orderNo", bonusWithdraw.getOrderNo())
                        .set("status", status)
                        .set("payeeAccount", bonusWithdraw.getPayeeAccount())
                        .set("withdrawTime", withdrawTime)
                        .set("applyTime", applyTime)
                        .set("amount", (double)amount / 100)
                        .set("feeAmount", (double)feeAmount/100);
                logger.error(" sendBonusWithdrawMsg -> paramter:{}", SimpleJackson.toJson(paramter));

                // 发送消息
                wxMsgTemplateSender.sendTemplate(paramter);
            }
        }
    }

    /**
     * 用户自动推荐下级后，通知上级人员
     * @param chainList
     * @param member
     * @param parentMember
     */
    @Async
    public void sendShareChainMsg(List<ShareChain> chainList, Member member, Member parentMember) {
        // A null or empty list sends nothing.
        if (chainList == null || chainList.size() <= 0) {
            return;
        }
        // Referral notices always look up the mini-program account and use no skip URL.
        int serviceType = 3;
        String templateType = WxMsgTemplateTypeEnum.DISTRIBUTE_SHARE_CHAIN.name();
        // 设置微信模板
        for (int index = 0; index < chainList.size(); index++) {
            ShareChain chain = chainList.get(index);
            int level = chain.getLevel();
            // The app's config is fetched again for every chain. Different chains could belong to
            // different apps.
            int levelCount = distributeConfigService.getConfig(chain.getAppId()).getShareLevelCount();
            // Only levels within the configured share depth are notified. For example, with a
            // count of 2, chains at levels 1 and 2 are sent and level 3 is skipped.
            if (level <= levelCount) {
                // 获取推荐人openId
                String openId = getOpenId(chain.getParentId(), serviceType);
                if (StringUtils.isNotBlank(openId)) {
                    // 构造消息模板
                    WxMsgTemplateParamter paramter = WxMsgTemplateParamter.builder(chain.getAppId(), templateType,
                            Arrays.asList(openId), null);
                    paramter.set("level", chain.getLevel())
                            .set("referee", parentMember.getAppellation())
                            .set("user", member.getAppellation())
                            .set("refereeTime", TIME_FORMAT.format(chain.getCreateTime()));

                    logger.error("推荐下线的发送模板消息内容，{}", SimpleJackson.toJson(paramter));
                    // 发送消息
                    wxMsgTemplateSender.sendTemplate(paramter);
                }
            }
        }
    }

    /**
     * 收益结算后，通知收益人
     * @param bonusFlowList
     */
    @Async
    public void sendFinishBonusMsg(List<BonusFlow> bonusFlowList) {
        // Each flow is handled on its own, and one member with no openId only skips that flow.
        String templateType = "DISTRIBUTE_BONUS_FINISH";
        if (bonusFlowList != null) {
            for (BonusFlow flow : bonusFlowList) {
                // 来源为空时按小程序(3)处理
                int serviceType = flow.getSourceType() == null ? 3 : flow.getSourceType();

                // 获取收益人openId
                String openId = getOpenId(flow.getMemberId(), serviceType);
                if (StringUtils.isBlank(openId)) {
                    continue;
                }
                String skipUrl = H5_MINE_URL;
                if (serviceType == 3) {
                    skipUrl = MINI_MINE_URL;
                }
                String awardTime = "";
                if (flow.getAwardTime() != null) {
                    awardTime = TIME_FORMAT.format(flow.getAwardTime());
                }
                // The name shown is that of the member behind the order, not the earner. It is
                // empty if that member or their name is missing.
                String orderMemberId = flow.getOrderMemberId();
                Member member = memberService.selectById(orderMemberId);
                String appellation = "";
                if (member != null && StringUtils.isNotBlank(member.getAppellation())) {
                    appellation = member.getAppellation();
                }
                // 构造消息模板
                WxMsgTemplateParamter paramter = WxMsgTemplateParamter.builder(flow.getAppId(), templateType,
                        Arrays.asList(openId), skipUrl);
                paramter.setServiceType(serviceType);
                // For example, an amount of 990 is sent as "￥9.9".
                paramter.set("user", appellation)
                        .set("amount", "￥" + (double)flow.getAmount() / 100)
                        .set("awardTime", awardTime);
                logger.error(" sendFinishBonusMsg -> paramter:{}", SimpleJackson.toJson(paramter));

                // 发送消息
                wxMsgTemplateSender.sendTemplate(paramter);
            }
        }
    }

}
