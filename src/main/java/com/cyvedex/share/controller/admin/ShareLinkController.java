/*
 * Lists a user's first-level and second-level fans for the admin side. Both endpoints take an
 * openId, or derive it from a memberId when it is blank, put it into the request page, and let the
 * service fill the list.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminShareLinkController")
@RequestMapping("/api/admin/v1/shareLink")
public class ShareLinkController extends CrudController<ShareLink> {
	private static final Logger LOGGER = LoggerFactory.getLogger(ShareLinkController.class);
	
	@Autowired
	private ShareLinkService service;
	@Autowired
	private MemberAccountService memberAccountService;

	@Override
	public CrudService<ShareLink> getService() {
		return service;
	}
	
	@GetMapping("/pageFirstFans")
	public RestResponse pageFirstFans(HttpServletRequest request, HttpServletResponse response) {
		String openId = ParamUtils.getString(request, "openId");
		String memberId = ParamUtils.getString(request, "memberId");
		// A blank openId is replaced by the username of the member's program account, found by
		// memberId.
		if(StringUtils.isBlank(openId)) {
			MemberAccount account = memberAccountService.selectProgramAccount(memberId);
			openId = account.getUsername();
		}
		Page page = buildPage(request);
		// The openId is passed to the service as a page parameter, not as a separate argument.
		page.put("openId", openId);
		List<Bootmap> lists = service.selectFirstFansListForAdmin(page);
		page.setList(lists);
		return RestResponse.success(page);
	}
	
	@GetMapping("/pageSecondFans")
	public RestResponse pageSecondFans(HttpServletRequest request, HttpServletResponse response) {
		String openId = ParamUtils.getString(request, "openId");
		String memberId = ParamUtils.getString(request, "memberId");
		// The openId is resolved the same way as in pageFirstFans. Only the service query differs.
		if(StringUtils.isBlank(openId)) {
			MemberAccount account = memberAccountService.selectProgramAccount(memberId);
			openId = account.getUsername();
		}
		Page page = buildPage(request);
		page.put("openId", openId);
		List<Bootmap> lists = service.selectSecondFansListForAdmin(page);
		page.setList(lists);
		return RestResponse.success(page);
	}
}
