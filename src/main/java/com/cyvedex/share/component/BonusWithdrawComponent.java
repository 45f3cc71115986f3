/*
 * Pays out a bonus withdrawal through the transfer helper and records the result on the withdrawal
 * before saving it. It picks a payment config for the withdrawal's app and sends the payee
 * account, real name and amount. It then marks the record as paying or failed and stamps it with
 * the merchant used. Persistence and any later steps are left to
 * BonusWithdrawService.doAfterTransfer, whose result is returned.
 */
package com.cyvedex.share.component;

import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.enums.BonusWithdrawStatus;
import com.cyvedex.share.service.BonusWithdrawService;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.impl.JoinTransferHelper;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 收益提现组件
 *
 */
@Component
public class BonusWithdrawComponent {
	@Autowired
	private BonusWithdrawService bonusWithdrawService;
	@Autowired
	private WxpayConfigService wxpayConfigService;
	@Autowired
	private JoinTransferHelper joinTransferHelper;

	/**
	 * 进行转账 <br>
	 * 1、选取最合适的支付配置发起转账；<br>
	 * 2、根据转账结果更新提现记录的状态、商户信息和失败原因<br>
	 */
	public int joinTransfer(BonusWithdraw bonusWithdraw) {

		// The merchant id and key of this config are used for the transfer, and the same config's
		// id and type are recorded on the withdrawal.
		WxpayConfig wxpayConfig = wxpayConfigService.selectMostSuitableOne(bonusWithdraw.getAppId(), WxAppServiceTypeEnum.SERVICE.value());
		int transferAmount = bonusWithdraw.getAmount();
		// The amount is passed exactly as stored on the withdrawal, with no conversion.
		JoinTransferResponse joinTransferResponse = joinTransferHelper.singleTransfer(wxpayConfig.getMchId(),
				wxpayConfig.getMchKey(), bonusWithdraw.getPayeeAccount(), bonusWithdraw.getPayeeRealName(), "203", null,
				transferAmount, "收益提现", null);
		
		// A successful call only moves the record to PAYING and saves the merchant order number as
		// tradeId. The transfer itself is not treated as finished here.
		if (joinTransferResponse.isSuccess()) {
			bonusWithdraw.setStatus(BonusWithdrawStatus.PAYING.id);
			bonusWithdraw.setTradeId(joinTransferResponse.getMerchantOrderNo());
		} else {
			bonusWithdraw.setStatus(BonusWithdrawStatus.FAIL.id);
			String errorDesc = "[" + joinTransferResponse.getErrorCode() + "]" + joinTransferResponse.getErrorDesc();
			// The stored error is capped at 256 characters. For example, a 300-character
			// "[code]desc" string keeps only its first 256 characters.
			errorDesc = errorDesc.length() > 256 ? errorDesc.substring(0, 256) : errorDesc;
			bonusWithdraw.setTransferErrorDesc(errorDesc);
		}
		// The merchant fields and update time are set on both the success and failure paths.
		bonusWithdraw.setTransferMchId(wxpayConfig.getMchId());
		
		bonusWithdraw.setMchId(wxpayConfig.getMchId());
		bonusWithdraw.setMchType(wxpayConfig.getMchType());
		bonusWithdraw.setUpdateTime(new Date());
		return bonusWithdrawService.doAfterTransfer(bonusWithdraw);
	}
}
