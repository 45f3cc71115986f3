/*
 * Admin endpoints for withdrawal requests: a filtered page of the current app's withdrawals, a
 * bank transfer through a configured payment merchant, recording a manual transfer, and
 * re-querying a transfer's status. Both transfer endpoints first pass the record through
 * ensureWithdrawCanTransfer, which requires the record to exist in the caller's app, be audited,
 * not be finished and not already be transferring automatically. Bank transfer and status query
 * pick the payment configuration the same way: the merchant stored on the withdrawal if present,
 * otherwise the most suitable one for the app and merchant type.
 */
package com.cyvedex.distribute.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.distribute.enums.WithdrawAuditStatusEnum;
import com.cyvedex.distribute.enums.WithdrawStatusEnum;
import com.cyvedex.distribute.enums.WithdrawTransferStatusEnum;
import com.cyvedex.distribute.model.response.WithdrawAdminPageResponse;
import com.cyvedex.distribute.service.impl.WithdrawService;
import com.cyvedex.distribute.task.WithdrawTask;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.validation.constraints.NotBlankAndLength;
import com.cyvedex.validation.constraints.NotBlankOrLength;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController("adminWithdrawController")
public class WithdrawController extends SimpleController {
	@Autowired
	private WithdrawTask withdrawTask;
	@Autowired
	private WithdrawService service;
	@Autowired
	private WxpayConfigService wxpayConfigService;
	
	@GetMapping("/api/admin/v1/withdraw/page")
	public RestResponse selectPage(
		String name,
		String mobile,
		String status,
		String auditStatus,
		String transferStatus,
		HttpServletRequest request
	) {
		String appId = this.getAppId();
		Page page = this.buildPage(request);
		
		// The app filter is always applied. Name and mobile match partially, the three status
		// filters must match exactly, and blank filters are skipped.
		page.eq("appId", appId);
		if(StringUtil.isNotBlank(name)) page.like("name", name);
		if(StringUtil.isNotBlank(mobile)) page.like("mobile", mobile);
		if(StringUtil.isNotBlank(status)) page.eq("status", status);
		if(StringUtil.isNotBlank(auditStatus)) page.eq("auditStatus", auditStatus);
		if(StringUtil.isNotBlank(transferStatus)) page.eq("transferStatus", transferStatus);
		// Rows are ordered newest first, and the service maps them into the admin response type
		// before they are set on the page that is returned.
		page.orderBy("createTime DESC");
		List<WithdrawAdminPageResponse> list = service.selectList(page, WithdrawAdminPageResponse.class);
		page.setList(list);
		return RestResponse.success(page);
	}

	@PostMapping("/api/admin/v1/withdraw/bank-transfer")
	public RestResponse bankTransfer(
			@NotBlankAndLength String id
	) {
		try {
			// This check runs in the method body as well as through the annotation, so a blank id
			// or one over 32 characters fails with the withdrawal-record message before any
			// lookup.
			Checker.checkBlankAndLength(id, "提现记录", 32);
			Withdraw withdraw = service.selectById(id);
			this.ensureWithdrawCanTransfer(withdraw);
			
			String accountType = withdraw.getAccountType();
			// Only private and public bank account types pass; any other account type is refused.
			Checker.checkCondition(
				!StringUtil.equals(accountType, WithdrawAccountTypeEnum.PRIVATE_BANK.value()) && 
				!StringUtil.equals(accountType, WithdrawAccountTypeEnum.PUBLIC_BANK.value()), 
				"只有银行卡提现才可打款"
			);
			
			String merchantId = withdraw.getTransferMerchantId();
			Integer merchantType = withdraw.getTransferMerchantType();
			String appId = withdraw.getAppId();
			WxpayConfig payConfig = null;
			// A withdrawal tied to a specific merchant reuses exactly that merchant's config;
			// otherwise the service chooses one for the app and the recorded merchant type.
			if(StringUtil.isNotBlank(merchantId)) {
				payConfig = wxpayConfigService.selectByAppIdAndMerchant(appId, merchantId, merchantType);
			} else {
				payConfig = wxpayConfigService.selectMostSuitableOne(appId, merchantType);
			}
			Checker.checkCondition(payConfig == null, "打款商户未配置，请尝试人工转账");
			JoinTransferResponse response = service.joinTransfer(payConfig, withdraw);
			// A rejected transfer is still wrapped as a success response, and its message appends
			// the provider's error description to the failure text.
			if(response.isSuccess()) {
				return RestResponse.success("打款申请成功");
			}
			
			return RestResponse.success(new StringBuilder("打款申请失败：").append(response.getErrorDesc()).toString());
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
	@PostMapping("/api/admin/v1/withdraw/manual-transfer")
	public RestResponse manualTransfer(
		@NotBlankAndLength String id,
		@NotBlankOrLength(min = 1, max = 64, message = "转账单号的长度必须在1~64字符之间") String transactionNumber,
		@NotBlankOrLength(min = 1, max = 256, message = "转账凭证的长度必须在1~64字符之间") String transferTicket
	) {
		try {
			// Here the id is checked only through the validation annotations before the lookup.
			Withdraw withdraw = service.selectById(id);
			this.ensureWithdrawCanTransfer(withdraw);
			
			String transferWay = withdraw.getTransferWay();
			// Completion is allowed only for withdrawals whose transfer way is manual; the id,
			// app, transaction number and ticket go to the service.
			Checker.checkCondition(!StringUtil.equals(transferWay, TransferWayEnum.MANUAL.value()), "只有人工转账类型提现才可操作");
			String appId = withdraw.getAppId();
			
			service.manualTransfer(id, appId, transactionNumber, transferTicket);
			return RestResponse.success("打款成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
	@GetMapping("/api/admin/v1/withdraw/query")
	public RestResponse query(
		String id
	) {
		try {
			Checker.checkBlankAndLength(id, "提现记录", 32);
			Withdraw withdraw = service.selectById(id);
			// This uses the same ownership rule as the transfer checks but no status checks, so
			// any existing record of this app can be re-queried.
			Checker.checkCondition(withdraw == null || !StringUtil.equals(withdraw.getAppId(), this.getAppId()), "提现记录不存在");
			
			String merchantId = withdraw.getTransferMerchantId();
			Integer merchantType = withdraw.getTransferMerchantType();
			String appId = withdraw.getAppId();
			WxpayConfig payConfig = null;
			if(StringUtil.isNotBlank(merchantId)) {
				payConfig = wxpayConfigService.selectByAppIdAndMerchant(appId, merchantId, merchantType);
			} else {
				payConfig = wxpayConfigService.selectMostSuitableOne(appId, merchantType);
			}
			
			Checker.checkCondition(payConfig == null, "打款商户未配置，无法查询");
			// The chosen config and the record are handed to the withdrawal task, which performs
			// the query and status update.
			withdrawTask.queryAndUpdateStatus(payConfig, withdraw);
			return RestResponse.success("查询成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	private void ensureWithdrawCanTransfer(Withdraw withdraw) {
		// The null and ownership check comes first, so the getters below never run on a missing
		// record.
		Checker.checkCondition(withdraw == null || !StringUtil.equals(withdraw.getAppId(), this.getAppId()), "提现记录不存在");
		String status = withdraw.getStatus();
		Checker.checkCondition(StringUtil.equals(status, WithdrawStatusEnum.FINISH.value()), "打款失败，该笔提现已完成");

		String auditStatus = withdraw.getAuditStatus();
		Checker.checkCondition(!StringUtil.equals(auditStatus, WithdrawAuditStatusEnum.AUDITED.value()), "打款失败，需先通过审核");

		String transferStatus = withdraw.getTransferStatus();
		Checker.checkCondition(StringUtil.equals(transferStatus, WithdrawTransferStatusEnum.FINISH.value()), "打款失败，该笔提现已完成");

		String transferWay = withdraw.getTransferWay();
		// Only an ongoing automatic transfer blocks a new attempt; an ongoing manual transfer
		// passes this check.
		Checker.checkCondition(StringUtil.equals(transferStatus, WithdrawTransferStatusEnum.ONGOING.value()) && StringUtil.equals(transferWay, TransferWayEnum.AUTO.value()),
				"打款失败，该笔提现已在打款中");
	}
}
