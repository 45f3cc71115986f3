/*
 * Serves member-side endpoints for listing commission records and for withdrawing commission as a
 * sharer or a distributer. Withdrawal first validates the amount and service type. It then
 * computes the fee from the app's commission config and picks a WeChat Pay merchant id. Next it
 * branches on identity to save any newly supplied withdraw account details. Finally, inside a
 * Redis lock keyed by member id, it checks the wallet balance and creates the withdrawal record.
 * Failed Checker conditions raise WegoException, which the withdraw and fee endpoints turn into
 * exception responses.
 */
package com.cyvedex.distribute.controller.member;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponse;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.service.impl.WalletService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wx.enums.ServiceTypeEnum;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.text.DecimalFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberDistributerCommissionController")
public class DistributerCommissionController extends SimpleController {
    @Autowired
    private DistributerService distributerService;
    @Autowired
    private SharerService sharerService;
    /**
     * Builds the member's commission page and creates the withdrawal records for both identities.
     */
    @Autowired
    private DistributerCommissionService service;
    @Autowired
    private DistributerCommissionConfigService distributerCommissionConfigService;
    @Autowired
    private WalletService walletService;
    @Autowired
    private WxpayConfigService wxpayConfigService;
    /**
     * Supplies the per-member lock that serialises the balance check and withdrawal creation.
     */
    @Autowired
    private SimpleRedisTemplate redisTemplate;

    @GetMapping("/api/v1/{identity}-commission/page")
    public RestResponse selectPage(@PathVariable String identity, String fromOrderType, String fromOrderTitle, String status, HttpServletRequest request){
        // The identity path segment goes to the service as is. buildPage reads paging from the
        // request, and the same Page object is filled with the list and returned.
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = this.buildPage(request);
        List<DistributerCommissionAdminPageResponse> list = service.selectPageForMember(memberId, fromOrderType, fromOrderTitle, status, identity, page);
        page.setList(list);
        return RestResponse.success(page);
    }

    /**
     * 提现申请
     * @param identity 用户身份，sharer：分享者；distributer：分销商
     */
    @PostMapping("/api/v1/{identity}-commission/withdraw")
    public RestResponse withdraw(@RequestParam(name = "amount", required = false) String amountString,
                                 @RequestParam(name = "serviceType", required = false) String serviceTypeString,
            @PathVariable String identity, String withdrawAccount, String withdrawName){
        try {
            String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
	        // A blank serviceType defaults to the PROGRAM id, so only amount is required from the
	        // client.
	        if (StringUtil.isBlank(serviceTypeString)) {
		        serviceTypeString = String.valueOf(ServiceTypeEnum.PROGRAM.id());
	        }
            // The second argument names the field in the error message when the value is not a
            // positive integer.
            int serviceType = Checker.checkStringIsPositiveInteger(serviceTypeString, "应用类型");
            int amount = Checker.checkStringIsPositiveInteger(amountString, "提现金额");
            boolean identityIsValid = StringUtil.in(identity, "sharer", "distributer");
            // checkCondition fails when its first argument is true, so anything other than sharer
            // or distributer is rejected here.
            Checker.checkCondition(!identityIsValid, "错误的请求");
            // The fee and the merchant id are settled before any member lookup, so config errors
            // stop the request before account details are saved.
            int poundage = checkWithdrawAmountAndCalculatePoundage(amount);
            // Null when no pay config matches the app and service type; it is passed on to the
            // service unchanged.
            String merchantId = determineTransferMerchantId(serviceType);
            if (StringUtil.equals(identity, "distributer")) {
                return this.distributerWithdraw(amount, poundage, memberId, withdrawAccount, withdrawName, merchantId);
            } else {
                return this.sharerWithdraw(amount, poundage, memberId, withdrawAccount, withdrawName, merchantId);
            }
        } catch (WegoException e){
            return RestResponse.exception(e);
        }
    }

    /**
     * 计算提现手续费
     */
    @GetMapping("/api/v1/{identity}-commission/calculate-withdraw-poundage")
    public RestResponse calculateWithdrawPoundage(@RequestParam(name = "amount", required = false) String amountString){
        try {
            // Computes the fee with the same method withdraw uses, and echoes the amount alongside
            // it.
            int amount = Checker.checkStringIsPositiveInteger(amountString, "提现金额");
            int poundage = checkWithdrawAmountAndCalculatePoundage(amount);
            Bootmap response = new Bootmap();
            response.put("poundage", poundage);
            response.put("amount", amount);
            return RestResponse.success(response);
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 校验提现金额是否大于系统配置的最小提现金额
     * 计算提现金额的手续费
     * 同时校验手续费是否大于提现金额
     */
    private int checkWithdrawAmountAndCalculatePoundage(int amount) {
        // Amounts and fees are in cents, as the 0.01 factor in the messages shows.
        String appId = getAppId();
        DistributerCommissionConfig config = distributerCommissionConfigService.select(appId);
        int minWithdrawAmount = config.getMinWithdrawAmount();
        // Prints at least one integer digit and two decimals, so a config value of 150 reads as
        // 1.50.
        DecimalFormat formatter = new DecimalFormat("######0.00");
        Checker.checkCondition(amount < minWithdrawAmount,"提现金额不能低于" + formatter.format(minWithdrawAmount * 0.01) + "元");
        int minPoundage = config.getMinPoundage();
        int poundageRate = config.getPoundageRate();
        // An amount below the minimum fee is rejected outright, before the fee is worked out.
        Checker.checkCondition(amount < minPoundage,"提现金额不能低于" + formatter.format(minPoundage * 0.01) + "元");
        // The rate is in ten-thousandths and the result is truncated. For example, 10000 at rate
        // 60 gives 60.
        int poundage = (int)(amount * poundageRate * 0.0001);
        // A positive rate never yields a zero fee: 100 at rate 60 gives 0.6, which truncates to 0
        // and is raised to 1.
        if (poundageRate > 0 && poundage == 0) {
            poundage = 1;
        }
        // The config minimum then floors the fee, so 60 becomes 100 when minPoundage is 100.
        if (poundage < minPoundage) {
            poundage = minPoundage;
        }
        // The fee must stay strictly below the amount; otherwise the payout would be zero or
        // negative.
        Checker.checkCondition(poundage >= amount, "提现失败：商户提现配置错误");
        return poundage;
    }

    private RestResponse distributerWithdraw(int amount, int poundage, String memberId, String withdrawAccount, String withdrawName, String merchantId) {
        // The distributer record is keyed by the session member id.
        Distributer distributer = distributerService.selectById(memberId);
        Checker.checkCondition(distributer == null, "未注册的用户");
        boolean updateWithdrawAccount = false;
        // A blank account or name falls back to the stored value. Supplying either one marks both
        // for saving, along with the PRIVATE_BANK account type.
        if (StringUtil.isBlank(withdrawAccount)) {
            withdrawAccount = distributer.getWithdrawAccount();
        } else {
            updateWithdrawAccount = true;
        }
        if (StringUtil.isBlank(withdrawName)) {
            withdrawName = distributer.getWithdrawName();
        } else {
            updateWithdrawAccount = true;
        }
        Checker.checkCondition(StringUtil.isBlank(withdrawAccount), "请先设置提现账号");
        Checker.checkCondition(StringUtil.isBlank(withdrawName), "请先设置姓名");
        if (updateWithdrawAccount) {
            // The sparse param object lets updateSelective write only these fields. The loaded
            // distributer is updated too, so the withdrawal created below carries the new details.
            Distributer param = new Distributer();
            param.setId(memberId);
            param.setWithdrawAccount(withdrawAccount);
            param.setWithdrawName(withdrawName);
            param.setWithdrawAccountType(WithdrawAccountTypeEnum.PRIVATE_BANK.value());
            distributer.setWithdrawAccount(withdrawAccount);
            distributer.setWithdrawName(withdrawName);
            distributer.setWithdrawAccountType(WithdrawAccountTypeEnum.PRIVATE_BANK.value());
            distributerService.updateSelective(param);
        }

        // The lock key is the bare member id, the same key the sharer path uses, so concurrent
        // withdrawals by one member run one at a time.
        return redisTemplate.doInLock(memberId, (key) -> {
            int balance = walletService.getWalletAmount(memberId);
            // The balance is compared with the gross amount; the fee is not added before the
            // check.
            if (amount > balance) {
                return RestResponse.error("申请失败：提现金额超过可提现余额");
            }

            Withdraw withdraw = service.distributerWithdraw(distributer, amount, poundage, merchantId);
            return RestResponse.success(withdraw, "提现申请成功，正在等待审核");
        });
    }

    private RestResponse sharerWithdraw(int amount, int poundage, String memberId, String withdrawAccount, String withdrawName, String merchantId) {
        // Mirrors the distributer flow using the Sharer record and service.sharerWithdraw.
        Sharer sharer = sharerService.selectById(memberId);
        Checker.checkCondition(sharer == null, "未注册的用户");
        boolean updateWithdrawAccount = false;
        // Blank inputs fall back to the stored sharer details; any supplied value triggers the
        // save below.
        if (StringUtil.isBlank(withdrawAccount)) {
            withdrawAccount = sharer.getWithdrawAccount();
        } else {
            updateWithdrawAccount = true;
        }
        if (StringUtil.isBlank(withdrawName)) {
            withdrawName = sharer.getWithdrawName();
        } else {
            updateWithdrawAccount = true;
        }
        Checker.checkCondition(StringUtil.isBlank(withdrawAccount), "请先设置提现账号");
        Checker.checkCondition(StringUtil.isBlank(withdrawName), "请先设置姓名");
        if (updateWithdrawAccount) {
            Sharer param = new Sharer();
            param.setId(memberId);
            param.setWithdrawAccount(withdrawAccount);
            param.setWithdrawName(withdrawName);
            param.setWithdrawAccountType(WithdrawAccountTypeEnum.PRIVATE_BANK.value());
            sharer.setWithdrawAccount(withdrawAccount);
            sharer.setWithdrawName(withdrawName);
            sharer.setWithdrawAccountType(WithdrawAccountTypeEnum.PRIVATE_BANK.value());
            sharerService.updateSelective(param);
        }

        // Runs under the same member-id lock as the distributer branch, so the balance read and
        // the withdrawal insert see no competing withdrawal for this member.
        return redisTemplate.doInLock(memberId, (key) -> {
            int balance = walletService.getWalletAmount(memberId);
            if (amount > balance) {
                return RestResponse.error("申请失败：提现金额超过可提现余额");
            }

            Withdraw withdraw = service.sharerWithdraw(sharer, amount, poundage, merchantId);
            return RestResponse.success(withdraw, "提现申请成功，正在等待审核");
        });
    }

	/**
	 * 提现时，支付通道商户id
	 */
	private String determineTransferMerchantId(int serviceType) {
		// Picks the pay config for this app and service type through selectMostSuitableOne; the
		// merchant id stays null when none is found.
		String appId = getAppId();
		String transferMerchantId = null;
		WxpayConfig payConfig = wxpayConfigService. selectMostSuitableOne(appId, serviceType);
		if (payConfig != null) {
			transferMerchantId = payConfig.getMchId();
		}
		return transferMerchantId;
	}
}
