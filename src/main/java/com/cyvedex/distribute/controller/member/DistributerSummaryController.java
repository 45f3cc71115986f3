/*
 * Gives a member distributer their summary figures and a mobile registration entry. getSummary
 * collects counts and amounts from the commission, openId chain, withdraw and wallet services and
 * packs them into a map. The registration override and the getters supply this controller's app id
 * fallback and services to DistributerControllerSupport, whose registDistributer is called.
 */
package com.cyvedex.distribute.controller.member;

import com.simple.mybatis.Bootmap;
import com.cyvedex.distribute.component.DistributerRegistComponent;
import com.cyvedex.distribute.controller.admin.DistributerControllerSupport;
import com.cyvedex.distribute.service.IDistributerAccountService;
import com.cyvedex.distribute.service.IDistributerService;
import com.cyvedex.distribute.service.impl.DistributeOpenIdChainService;
import com.cyvedex.distribute.service.impl.DistributerAccountService;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.distribute.service.impl.WithdrawService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.service.IMemberAccountService;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.WalletService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.response.RestResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberDistributerSummaryController")
public class DistributerSummaryController extends DistributerControllerSupport {
	@Autowired
	private DistributeOpenIdChainService distributeOpenIdChainService;
	@Autowired
	@Qualifier("distributerService")
	private DistributerService service;

	@Autowired
	private DistributerAccountService distributerAccountService;

	@Autowired
	private MemberAccountService memberAccountService;

	@Autowired
	private DistributerCommissionService distributerCommissionService;

	@Autowired
	private DistributerRegistComponent distributerRegistComponent;
	@Autowired
	private WithdrawService withdrawService;

	@Autowired
	private WalletService walletService;

	@GetMapping("/api/v1.1/distributer-summary")
	public RestResponse getSummary(HttpServletRequest request) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();

			// Friends are counted along the openId chain, so an openId is resolved from the
			// request. The other figures use the session member id, and the commission queries
			// pass the fixed type "distributer".
			String openId = distributerRegistComponent.ensureOpenId(request);

			/**用户量*/
			int customerQuantity = distributerCommissionService.sumCustomerQuantity(memberId);
			/**好友量**/
			int friendQuantity = distributeOpenIdChainService.sumFriendQuantity(openId);
			/**订单量*/
			int customerOrderQuantity = distributerCommissionService.sumCustomerOrderQuantity(memberId,"distributer");
			/**佣金*/
			int commissionAmount = distributerCommissionService.sumCommissionAmount(memberId,"distributer");
			/**总共佣金**/
			int totalCommissionAmount = distributerCommissionService.sumTotalCommissionAmount(memberId,"distributer");
			/**已提现的佣金**/
			int withdrawed = withdrawService.sumWithdrawAmount(memberId);
			/**钱包余额**/
			int wallet = walletService.getWalletAmount(memberId);
			Bootmap response = new Bootmap();
			response.put("wallet",wallet);
			response.put("customerQuantity",customerQuantity);
			response.put("friendQuantity",friendQuantity);
			response.put("customerOrderQuantity",customerOrderQuantity);
			// totalCommission comes from sumTotalCommissionAmount, a separate query from the
			// commission amount used for currentCommission.
			response.put("totalCommission",totalCommissionAmount);
			// currentCommission is the commission amount minus the total withdrawn. For example,
			// 5000 and 3000 give 2000, and the result is negative when withdrawals exceed the
			// commission amount.
			response.put("currentCommission",commissionAmount - withdrawed);
			response.put("withdrawed",withdrawed);

			return RestResponse.success(response);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	@Override
	@PostMapping("/api/v1/distributer/regist-by-mobile")
	public RestResponse registDistributer(String name, String mobile, String appId, String openId) {
		// A blank appId from the request falls back to getAppId() before delegating to the base
		// class.
		return super.registDistributer(name, mobile, StringUtil.isNotBlank(appId) ? appId : getAppId(), openId);
	}

	/**
	 * The three getters give the base class the member account, distributer and distributer
	 * account services it uses.
	 */
	@Override
	protected IMemberAccountService getMemberAccountService() {
		return memberAccountService;
	}

	@Override
	protected IDistributerService getDistributerService() {
		return service;
	}

	@Override
	protected IDistributerAccountService getDistributerAccountService() {
		return distributerAccountService;
	}

}
