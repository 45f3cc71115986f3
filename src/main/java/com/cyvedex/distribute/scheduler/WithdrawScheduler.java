/*
 * Two Spring-scheduled jobs drive automatic withdrawals that are paid through the JOIN gateway.
 * joinTransfer runs every 5 minutes and submits each audited, ongoing, automatic withdrawal whose
 * transfer status is WAITING. queryJoinTransfer runs at minutes 3, 18, 33 and 48, picks the same
 * kind of withdrawal with transfer status ONGOING, and passes each to
 * WithdrawTask.queryAndUpdateStatus. Both jobs resolve a WxpayConfig per withdrawal from its
 * appId, merchant id and merchant type, and skip a withdrawal that has none. The query minutes 3,
 * 18, 33 and 48 are never multiples of 5, so the two jobs never start in the same minute.
 */
package com.cyvedex.distribute.scheduler;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.enums.TransferTypeEnum;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.distribute.enums.WithdrawAuditStatusEnum;
import com.cyvedex.distribute.enums.WithdrawStatusEnum;
import com.cyvedex.distribute.enums.WithdrawTransferStatusEnum;
import com.cyvedex.distribute.service.impl.WithdrawService;
import com.cyvedex.distribute.task.WithdrawTask;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.enums.PayGateWayCodeEnum;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class WithdrawScheduler {

	/**
	 * Loads withdrawals by criteria and performs the gateway transfer call.
	 */
	@Autowired
	private WithdrawService service;
	/**
	 * Handles polling of transfers that are already in progress.
	 */
	@Autowired
	private WithdrawTask withdrawTask;
	
	private Logger logger = LoggerFactory.getLogger(WithdrawScheduler.class);
	
	/**
	 * Resolves the payment configuration for each withdrawal's app and merchant.
	 */
	@Autowired
	private WxpayConfigService wxpayConfigService;
	
	/**
	 * 每5分钟执行一次
	 */
	@Scheduled(cron = "0 0/5 * * * ?")
	public void joinTransfer() {
		// Five field equalities select the withdrawals; the transfer status of WAITING on the last
		// one is what separates this job from queryJoinTransfer.
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.eq("status", WithdrawStatusEnum.ONGOING.value());
		criteria.eq("transferWay", TransferWayEnum.AUTO.value()); // 仅限自动打款
		criteria.eq("transferType", TransferTypeEnum.JOIN.value()); // 执行汇聚打款
		criteria.eq("auditStatus", WithdrawAuditStatusEnum.AUDITED.value()); // 管理员已同意
		criteria.eq("transferStatus", WithdrawTransferStatusEnum.WAITING.value());
		List<Withdraw> list = service.selectList(criteria);
		// A null or empty result is logged, and the run ends without further work.
		if(list == null || list.size() == 0){
			logger.error("无提现记录");
		} else {
			for(Withdraw withdraw : list){
				String merchantId = withdraw.getTransferMerchantId();
				String appId = withdraw.getAppId();
				Integer merchantType = withdraw.getTransferMerchantType();
				
				// The config is looked up per withdrawal, so one batch can use several different
				// merchant configurations.
				WxpayConfig payConfig = wxpayConfigService.selectByAppIdAndMerchant(appId, merchantId, merchantType);
				// A missing config skips only this withdrawal; nothing is changed, so it is
				// selected again on the next 5-minute run.
				if(payConfig == null){
					logger.error(withdraw.getNumber() + "无支付配置");
					continue;
				}
				
				String code = payConfig.getCode();
				// The config code is compared with the JOIN enum's description(), not its value().
				// A config for any other gateway is skipped.
				if(!StringUtil.equals(code, PayGateWayCodeEnum.JOIN.description())){
					logger.error(withdraw.getNumber() + "无汇聚支付配置");
					continue;
				}
				
				// The response is only logged here; this method applies no status change of its
				// own.
				JoinTransferResponse response = service.joinTransfer(payConfig, withdraw);
				logger.error(response.toString());
			}
		}
		
	}
	
	/**
	 * 每15分钟轮询提现订单查询
	 */
	@Scheduled(cron = "0 3/15 * * * ?")
	public void queryJoinTransfer() {
		// Same filters as joinTransfer except that transfer status must be ONGOING.
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.eq("status", WithdrawStatusEnum.ONGOING.value());
		criteria.eq("transferWay", TransferWayEnum.AUTO.value()); // 仅限自动打款
		criteria.eq("transferType", TransferTypeEnum.JOIN.value()); // 执行汇聚打款
		criteria.eq("auditStatus", WithdrawAuditStatusEnum.AUDITED.value()); // 管理员已同意
		criteria.eq("transferStatus", WithdrawTransferStatusEnum.ONGOING.value());
		List<Withdraw> list = service.selectList(criteria);
		if(list == null || list.size() == 0){
			logger.error("无打款中提现记录");
			return;
		}
		
		for(Withdraw withdraw : list){
			String appId = withdraw.getAppId();
			String merchantId = withdraw.getTransferMerchantId();
			Integer merchantType = withdraw.getTransferMerchantType();
			WxpayConfig payConfig = wxpayConfigService.selectByAppIdAndMerchant(appId, merchantId, merchantType);
			// The withdrawal is skipped with its id logged, and the next 15-minute poll selects it
			// again.
			if(payConfig == null){
				logger.error("query failed,pay config is not defined,id:{}", withdraw.getId());
				continue;
			}
			// Querying the transfer and updating the withdrawal are done in WithdrawTask, one
			// withdrawal at a time.
			withdrawTask.queryAndUpdateStatus(payConfig, withdraw);
		}
	}
}
