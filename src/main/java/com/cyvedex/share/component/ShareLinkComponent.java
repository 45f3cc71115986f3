/*
 * Records, after a member account is created, who shared the link that led to it. The sharer id
 * comes from the shpr request parameter, or else from a request attribute named parentId. It is
 * kept only when the shp parameter equals the on flag; otherwise the default parent id is stored.
 * The link is built from the account's username and app id and inserted through ShareLinkService.
 */
package com.cyvedex.share.component;

import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.handler.MemberAccountCreatedHandler;
import com.cyvedex.share.config.ShareConstant;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *
 * 会员账号创建后记录分享关系
 *
 **/
@Component
public class ShareLinkComponent implements MemberAccountCreatedHandler {
	@Autowired
	private ShareLinkService shareLinkService;

	@Override
	public void doAfterCreate(MemberAccount miniProgramAccount, HttpServletRequest request) {
		String parentId = request.getParameter(ShareConstant.SHARE_PARENT_ID);
		String share = request.getParameter(ShareConstant.SHARE_PARAM);
		String openId = miniProgramAccount.getUsername();
		String appId = miniProgramAccount.getAppId();

		// A blank shpr parameter falls back to the attribute; the attribute is converted with
		// String.valueOf, so any object type is accepted.
		if(StringUtils.isBlank(parentId)) {
			// 当前请求不带shpr参数时，从请求属性中取分享人id
			Object pidObj = request.getAttribute("parentId");
			if(pidObj != null) {
				parentId = String.valueOf(pidObj);
			}
		}

		String shareParentId = "";
		// Example: shp=1 with shpr=42 stores 42, while a missing shp or any other value stores "0"
		// even when a parent id was found.
		if(StringUtil.equals(share, ShareConstant.SHARE_ON) && StringUtils.isNotBlank(parentId)) {
			shareParentId = parentId;
		} else {
			shareParentId = ShareConstant.DEFAULT_SHARE_PARENT_ID;
		}

		ShareLink shareLink = shareLinkService.buildShareLink(openId, shareParentId, appId);
		shareLinkService.insert(shareLink);
	}

}
