/*
 * Captures share context from incoming requests and builds share chains. joinShare copies every
 * request parameter, plus the current app id, into the given ShareParam. When sharing is switched
 * on and the sharer and parent differ, it passes that ShareParam to ShareScheduler.saveShareChain.
 * As a member-bind handler, it also builds a chain when a bound account already has a stored
 * ShareLink.
 */
package com.cyvedex.share.component;

import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.handler.MemberBindHandler;
import com.cyvedex.share.config.ShareConstant;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.filter.ShareFilter;
import com.cyvedex.share.model.ShareParam;
import com.cyvedex.share.scheduler.ShareScheduler;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.util.RequestUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.util.ServletContextHolder;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保存分享关系，建立ShareChain
 * 分享链接进入时及会员绑定后均会触发
 *
 */
@Component
public class ShareChainComponent implements MemberBindHandler {

    /**
     * Log entries from this class appear under ShareFilter's logger name.
     */
    private static Logger logger = LoggerFactory.getLogger(ShareFilter.class);

    @Autowired
    private ShareLinkService shareLinkService;

    @Autowired
    private ShareChainService shareChainService;

    @Autowired
    private ShareScheduler shareScheduler;

    public void joinShare(ShareParam shareParam, HttpServletRequest request) {
        Enumeration<?> paramNames = request.getParameterNames();
        // Every parameter is copied, not only share-related ones. For multi-valued parameters,
        // getParameter yields only the first value.
        while (paramNames.hasMoreElements()) {
            String key = (String) paramNames.nextElement();
            String value = request.getParameter(key);
            shareParam.put(key, value);
        }
        // The app id comes from the servlet context holder, not from the request parameters.
        shareParam.setAppId(ServletContextHolder.getAppId());

        // 是否需要取推荐关系,1表示是，其他值或者null表示不需要
        String share = request.getParameter(ShareConstant.SHARE_PARAM);
        // Only the exact on value triggers chain saving; any other value or null skips it.
        if (StringUtil.equals(share, ShareConstant.SHARE_ON)) {
            String parentId = shareParam.getParentId();
            String openId = shareParam.getOpenId();
            logger.info("===>>> 进入分享的链接，分享人[openId]：{}，分享人上线[parentId]：{}，分享链接[url]：{} ", openId, parentId, RequestUtil.getCurrentUrl(request));
            // Blank ids or an openId equal to the parentId are ignored, which keeps a sharer from
            // becoming their own parent.
            if (StringUtil.isNotBlank(openId) && StringUtil.isNotBlank(parentId) && !openId.equals(parentId)) {
                shareScheduler.saveShareChain(shareParam);
            }
        }
    }

    @Override
    public void doAfterMemberBind(MemberAccount memberAccount) {
        // The account username and app id are the lookup key, so each app's links are looked up
        // separately.
        ShareLink shareLink = shareLinkService.selectByMemberId(memberAccount.getUsername(), memberAccount.getAppId());
        if (shareLink != null) {
            // Accounts with no recorded share link are skipped without logging.
            shareChainService.saveShareChain(shareLink);
        }
    }

}
