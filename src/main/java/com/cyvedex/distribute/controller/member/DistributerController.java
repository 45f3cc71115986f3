/*
 * Serves the endpoints a logged-in member uses in the distribution program. They read and edit the
 * member's distributer or sharer profile and withdrawal account, register the member as a
 * distributer, list friends and customers, and bind the current user under an upper-level
 * distributer or sharer. Each handler gets the member id or openId from SessionUtil and the app id
 * from the base controller, then hands storage to the injected services and components. All three
 * bind endpoints end in bindDistributer, which builds up to three chain rows itself, or in
 * bindSharer, which delegates to SharerBindComponent. Most handlers turn a WegoException into
 * RestResponse.exception, and several refusals are returned as success responses that carry a
 * message.
 */
package com.cyvedex.distribute.controller.member;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.component.DistributerRegistComponent;
import com.cyvedex.distribute.component.SharerBindComponent;
import com.cyvedex.distribute.domain.DistributeOpenIdChain;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.domain.DistributerQrcode;
import com.cyvedex.distribute.enums.DistributerQrcodeOwnerTypeEnum;
import com.cyvedex.distribute.enums.DistributerQrcodeTargetTypeEnum;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.model.response.DistributerCustomersWebPageResponse;
import com.cyvedex.distribute.model.response.DistributerFriendsWebPageResponse;
import com.cyvedex.distribute.service.impl.DistributeOpenIdChainService;
import com.cyvedex.distribute.service.impl.DistributeOpenIdLinkService;
import com.cyvedex.distribute.service.impl.DistributerBecomeConditionConfigService;
import com.cyvedex.distribute.service.impl.DistributerQrcodeService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.enums.AccountTypeEnum;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.domain.DefaultPlatformSharer;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.service.DefaultPlatformSharerService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController("memberDistributerController")
public class DistributerController extends SimpleController {
	@Autowired
	private DistributeOpenIdLinkService distributeOpenIdLinkService;
	@Autowired
	private DistributeOpenIdChainService distributeOpenIdChainService;
	@Autowired
	@Qualifier("distributerService")
	private DistributerService service;
	@Autowired
	private SharerService sharerService;
	@Autowired
	private DistributerRegistComponent distributerRegistComponent;
	@Autowired
	private MemberService memberService;
	@Autowired
	private MemberAccountService memberAccountService;
	@Autowired
	private DistributerBecomeConditionConfigService distributerBecomeConditionConfigService;
	@Autowired
	private DistributerService distributerService;
	@Autowired
	private DistributerQrcodeService distributerQrcodeService;
	@Autowired
	private DefaultPlatformSharerService defaultPlatformSharerService;
	@Autowired
	private SharerBindComponent sharerBindComponent;

	private Logger logger = LoggerFactory.getLogger(DistributerController.class);

	@GetMapping("/api/v1.1/distributer/get")
	public RestResponse get() {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Distributer distributer = service.selectById(memberId);
			Member member = memberService.selectById(memberId);

			Bootmap response = new Bootmap();
			String name = null;
			boolean isDistributer = distributer != null;
			if (isDistributer) {
				name = distributer.getName();
				response.put("status", distributer.getStatus());
			} else {
				name = member.getName();
			}

			response.put("name", name);
			response.put("headImage", member.getHeadImage());
			response.put("isDistributer", isDistributer);

			return RestResponse.success(response);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	/**
	 * 注册成为销售员
	 */
	@PostMapping("/api/v1.1/distributer/regist")
	public RestResponse registDistributer(@RequestBody Map<String, String> registrationData) {
		try {
			String appId = this.getAppId();
			String openId = SessionUtil.getOpenIdIfAbsentToThrow();
			String unionId = null;
			String memberId = distributerService.ensureMemberAndAccountWhenRegist(
					new DistributerRegistData(),
					openId,
					unionId,
					appId
			);
			Distributer distributer = service.selectById(memberId);
			Checker.checkCondition(distributer != null, "您已经注册过了");

			// Only the first configuration returned for the app is used as the condition.
			DistributerBecomeCondition condition
					= distributerBecomeConditionConfigService.selectConfig(appId).get(0);

			Member member = memberService.selectById(memberId);

			return distributerRegistComponent.registByCondition(registrationData, member, openId, condition);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	/**
	 * 扫码成为销售员或推广者
	 *
	 * @param scene 场景
	 */
	@PostMapping({"/api/v1/distributer/scan-bind", "/api/v1/sharer/scan-bind"})
	public RestResponse scanAndBindDistributer(String scene) {
		try {
			Checker.checkBlankAndLength(scene, "场景值", 32);

			String appId = this.getAppId();

			// 二维码信息
			DistributerQrcode qrcode = distributerQrcodeService.selectByScene(scene, appId);

			logger.error("bind,scene:{},appid:{}", scene, appId);
			Checker.checkCondition(qrcode == null, "该二维码不存在");

			// 分享员的openid
			String upperOpenId = null;
			String url = qrcode.getUrl();

			String targetType = qrcode.getTargetType();
			// Distributer and sharer targets carry the upper openId directly in targetId. Any
			// other target type points at a member, whose mini-program account username is used as
			// the openId instead, and binding fails if that member has no such account.
			if (StringUtil.equals(targetType, DistributerQrcodeTargetTypeEnum.DISTRIBUTER.value())
				|| StringUtil.equals(targetType, DistributerQrcodeTargetTypeEnum.SHARER.value())) {
				upperOpenId = qrcode.getTargetId();
			} else {
				String memberId = qrcode.getMemberId();
				MemberAccount miniProgramAccount = memberAccountService.selectProgramAccount(memberId);
				Checker.checkCondition(miniProgramAccount == null, "该用户未注册，绑定失败");
				upperOpenId = miniProgramAccount.getUsername();
			}

			// Only an owner type of DISTRIBUTER leads to the distributer chain; every other owner
			// type, including null, falls through to sharer binding.
			String ownerType = qrcode.getOwnerType();
			if (StringUtil.equals(ownerType, DistributerQrcodeOwnerTypeEnum.DISTRIBUTER.value())) {
				logger.error("bind distrbuter,upper openid:{}", upperOpenId);
				return bindDistributer(upperOpenId, url);
			}

			logger.error("bind sharer,upper openid:{}", upperOpenId);
			return bindSharer(upperOpenId, url);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}


	@PostMapping("/api/v1/sharer/bind")
	public RestResponse bind(String openId, String url) {
		try {
			return bindSharer(openId, url);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	@PostMapping("/api/v1/sharer/bind-default")
	public RestResponse bindDefaultSharer() {
		try {
			DefaultPlatformSharer defaultPlatformSharer = defaultPlatformSharerService.selectByAppId(super.getAppId());
			if (defaultPlatformSharer == null) {
				return RestResponse.success("什么也没做：默认平台推广者未配置");
			}
			String openId = defaultPlatformSharer.getSharerOpenId();

			return bindSharer(openId, "");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	/**
	 * 好友列表
	 *
	 * @param appellation    姓名
	 * @param showCommission 是否显示佣金
	 */
	@GetMapping("/api/v1/distributer/friends")
	public RestResponse getFriends(String appellation, Boolean showCommission, HttpServletRequest request) {
		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		String openId = distributerRegistComponent.ensureOpenId(request);
		Page page = this.buildPage(request);
		showCommission = showCommission == null ? true : showCommission;
		int accountType = AccountTypeEnum.PROGRAM.value();

		List<DistributerFriendsWebPageResponse> friends
				= distributeOpenIdChainService.selectFriendsPage(appellation, openId, memberId, showCommission, accountType, page);
		page.setList(friends);
		return RestResponse.success(page);
	}

	@GetMapping("/api/v1/distributer/customers")
	public RestResponse getCustomers(String appellation, Boolean showCommission, HttpServletRequest request) {
		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		String openId = distributerRegistComponent.ensureOpenId(request);
		Page page = this.buildPage(request);
		showCommission = showCommission == null ? true : showCommission;
		int accountType = AccountTypeEnum.PROGRAM.value();

		List<DistributerCustomersWebPageResponse> list
				= distributeOpenIdChainService.selectCustomersPage(appellation, openId, memberId, showCommission, accountType, page);
		page.setList(list);
		return RestResponse.success(page);
	}

	/**
	 * 修改昵称、头像、姓名
	 *
	 * @param name      昵称
	 * @param headImage 头像
	 */
	@PostMapping("/api/v1/{identity}/update")
	public RestResponse update(String name, String headImage, @PathVariable String identity) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Checker.checkBlankOrLength(name, "姓名", 16);
			Checker.checkBlankOrLength(headImage, "头像", 256);

			boolean identityIsValid = StringUtil.in(identity, new String[]{"sharer", "distributer"});
			Checker.checkCondition(!identityIsValid, "错误的请求");

			// The name is only set when it is non-blank. In both branches the head image is
			// written to the member below, not to the sharer or distributer.
			if (StringUtil.equals(identity, "sharer")) {
				Sharer sharer = new Sharer();
				sharer.setId(memberId);
				sharer.setUpdateTime(new Date());
				if (StringUtil.isNotBlank(name)) {
					sharer.setName(name);
				}

				sharerService.updateSelective(sharer);
			} else {
				Distributer distributer = new Distributer();
				distributer.setId(memberId);
				distributer.setUpdateTime(new Date());

				if (StringUtil.isNotBlank(name)) {
					distributer.setName(name);
				}

				service.updateSelective(distributer);
			}

			// The member update runs for both identities and after the identity-specific update,
			// so every accepted call also stamps a fresh updateTime on the member.
			Member member = new Member();
			member.setId(memberId);
			member.setHeadImage(headImage);
			member.setUpdateTime(new Date());
			memberService.updateSelective(member);
			return RestResponse.success("修改成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	@GetMapping("/api/v1/distributer/get-withdraw-account")
	public RestResponse getWithdrawAccount() {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Distributer distributer = service.selectById(memberId);

			Checker.checkCondition(distributer == null, "未注册的用户");

			String withdrawAccount = distributer.getWithdrawAccount();
			String withdrawName = distributer.getWithdrawName();

			Bootmap response = new Bootmap();
			response.put("withdrawAccount", withdrawAccount);
			response.put("withdrawName", withdrawName);
			response.put("withdrawAccountType", distributer.getWithdrawAccountType());
			return RestResponse.success(response, "ok");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	@PostMapping("/api/v1/distributer/update-withdraw-account")
	public RestResponse updateWithdrawAccount(String withdrawAccount, String withdrawName) {
		try {
			Checker.checkBlankAndLength(withdrawAccount, "提现账号", 32);
			Checker.checkBlankAndLength(withdrawName, "姓名", 32);
			String withdrawAccountType = WithdrawAccountTypeEnum.PRIVATE_BANK.value();

			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Distributer param = new Distributer();
			param.setId(memberId);
			param.setWithdrawAccount(withdrawAccount);
			param.setWithdrawAccountType(withdrawAccountType);
			param.setWithdrawName(withdrawName);
			service.updateSelective(param);

			return RestResponse.success(null, "修改成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	/**
	 * 绑定销售员
	 */
	private RestResponse bindDistributer(String upperOpenId, String url) {
		try {
			Checker.checkBlank(upperOpenId, "分享者");

			String openId = SessionUtil.getOpenIdIfAbsentToThrow();
			String appId = this.getAppId();

			// 1 直接保存供以后使用
			distributeOpenIdLinkService.insert(distributeOpenIdLinkService.create(openId, upperOpenId, url));

			// 自己绑定自己
			if (StringUtil.equals(openId, upperOpenId)) {
				logger.error("销售员绑定失败，分享者和当前用户openid相同：{}", openId);
				return RestResponse.success("绑定销售员失败，分享者和当前用户openid相同", "ok");
			}

			// 是不是已经成为销售员
			String existUpperOpenId = distributeOpenIdChainService.getRealUpperOpenId(openId);
			if (StringUtil.isNotBlank(existUpperOpenId)) {
				logger.error("销售员绑定失败，当前用户：{}已存在销售员：{},分享者：{}", openId, existUpperOpenId, upperOpenId);
				return RestResponse.success("绑定销售员失败，已存在销售", "ok");
			}

			// 是销售员？
			boolean audited = distributeOpenIdChainService.isAuditedDistributerId(upperOpenId, appId);
			// If the sharer is not an audited distributer for this app, the bind is redirected to
			// the sharer's own real upper distributer. It is refused only when no such upper
			// exists.
			if (!audited) {
				// 存在上级销售员?
				String realUpperOpenId = distributeOpenIdChainService.getRealUpperOpenId(upperOpenId);
				if (StringUtil.isBlank(realUpperOpenId)) {
					logger.error("销售员绑定失败，分享者：{}不是销售员，也不存在上级销售员，当前用户：{}", upperOpenId, openId);
					return RestResponse.success("绑定销售员失败，分享者不是销售员", "ok");
				} else {
					// 父级被更换为上级销售员
					logger.error("销售员绑定失败，分享者：{}不是销售员，存在上级销售员：{}，当前用户：{}", upperOpenId, realUpperOpenId, openId);
					upperOpenId = realUpperOpenId;
				}
			}

			// 新用户，插入销售链
			List<DistributeOpenIdChain> upperChainList = distributeOpenIdChainService.listUpperChainsExcludeSystemVirtualChain(upperOpenId);
			// 第一级
			DistributeOpenIdChain level1Chain = distributeOpenIdChainService.create(openId, upperOpenId, 0, true, url);
			upperChainList.add(0, level1Chain);

			// 将对应上级的openid插入
			List<DistributeOpenIdChain> chainList = new ArrayList<>();
			// 销售链最多记录三级上级
			int maxLevel = 3;
			int index = 0;
			for (DistributeOpenIdChain distributeOpenIdChain : upperChainList) {
				// Each row's level is the source level plus one, so the prepended level-0 entry
				// becomes level 1 and the upper's level-1 ancestor becomes level 2. The loop stops
				// at the first level above 3.
				int level = distributeOpenIdChain.getUpperDistributerLevel() + 1;

				if (level > maxLevel) {
					break;
				}

				// isRoot marks the last row written. For example, if the upper has ancestors at
				// levels 1, 2 and 3, the list has four entries and the rows get levels 1, 2 and 3.
				// The third row (index 2) is root because index+1 reaches maxLevel, and the
				// level-4 entry breaks the loop. With no ancestors, the single level-1 row is root
				// because it is the last entry.
				boolean isRoot = (index + 1 == upperChainList.size() || (index + 1) >= maxLevel);
				chainList.add(distributeOpenIdChainService.create(
						openId,
						distributeOpenIdChain.getUpperOpenId(), level, isRoot, url)
				);
				index += 1;
			}
			// Rows are collected first and then inserted together in one batch call.
			distributeOpenIdChainService.insertBatch(chainList);
			return RestResponse.success("绑定销售员成功", "ok");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	/**
	 * 绑定推广者
	 */
	private RestResponse bindSharer(String upperOpenId, String url) {
		try {
			Checker.checkBlank(upperOpenId, "分享者");

			String openId = SessionUtil.getOpenIdIfAbsentToThrow();
			String appId = this.getAppId();

			return sharerBindComponent.bindSharer(openId, upperOpenId, url, appId);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}


}
