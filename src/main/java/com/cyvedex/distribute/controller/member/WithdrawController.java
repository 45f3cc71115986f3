/*
 * Read-only withdraw endpoints for the logged-in member: wallet balance, total withdrawn, a page
 * of their withdraw records and a single record. Each endpoint takes the member id from the
 * session and turns a WegoException into an error response.
 */
package com.cyvedex.distribute.controller.member;

import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.model.response.WithdrawMemberGetResponse;
import com.cyvedex.distribute.service.impl.WithdrawService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.service.impl.WalletService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberWithdrawController")
public class WithdrawController extends SimpleController {
	@Autowired
	private WalletService walletService;
	@Autowired
	private WithdrawService service;

	@GetMapping("/api/v1/withdraw/balance")//查询可用余额
	public RestResponse getBalance() {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			// This wallet amount is the same figure the distributer summary reports as wallet.
			int wallet = walletService.getWalletAmount(memberId);
			return RestResponse.success(wallet);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	@GetMapping("/api/v1/withdraw/received")//查询累计已提现
	public RestResponse getReceived() {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			// This is the same sum the distributer summary reports as withdrawed.
			int sum = service.sumWithdrawAmount(memberId);
			return RestResponse.success(sum);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	@GetMapping("/api/v1/withdraw/page")
	public RestResponse selectPage(HttpServletRequest request) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();

			// Paging parameters come from the request via buildPage, and the service returns the
			// member's rows for that page.
			Page page = buildPage(request);
			List<Withdraw> list = service.selectPageForMember(memberId, page);
			// A non-empty result is mapped record by record into member response objects, keeping
			// the order. An empty or null list is set on the page as it is.
			if(list != null && list.size()>0){
				List<WithdrawMemberGetResponse> responseList = new ArrayList<WithdrawMemberGetResponse>(list.size());
				for(Withdraw withdrawDb:list){
					responseList.add(new WithdrawMemberGetResponse(withdrawDb));
				}
				page.setList(responseList);
			}else{
				page.setList(list);
			}

			return RestResponse.success(page);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	@GetMapping("/api/v1/withdraw/get")
	public RestResponse get(String id) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Checker.checkBlankAndLength(id, "提现记录",32);

			Withdraw withdraw = service.selectById(id);
			// Ownership is checked by comparing the record's account id with the session member
			// id. Another member's record gets the same message as a missing one.
			Checker.checkCondition(withdraw == null || !StringUtil.equals(withdraw.getAccountId(), memberId), "该提现记录不存在或已被删除");

			return RestResponse.success(new WithdrawMemberGetResponse(withdraw));
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}
}
