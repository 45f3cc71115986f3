/*
 * Queries the current state of one withdrawal transfer with the merchant id and key from the
 * payment config, then records the outcome through WithdrawProgressService. Failures and successes
 * update the withdrawal. Any other status leaves it unchanged, and the query response is returned
 * in every case.
 */
package com.cyvedex.distribute.task;

import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.service.impl.WithdrawProgressService;
import com.cyvedex.util.IntegerUtil;
import com.cyvedex.wxpay.constant.JoinTransferStatusCode;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.impl.JoinTransferHelper;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 提现转账状态查询异步任务
 */
@Component
public class WithdrawTask {
	@Autowired
	private JoinTransferHelper joinTransferHelper;
	@Autowired
	private WithdrawProgressService withdrawProgressService;
	
	private Logger logger = LoggerFactory.getLogger(WithdrawTask.class);
	
    @Async
    public JoinTransferResponse queryAndUpdateStatus(WxpayConfig payConfig, Withdraw withdrawDb) {

        String mchId = payConfig.getMchId();
        String mchKey = payConfig.getMchKey();
        String transactionNo = withdrawDb.getTransactionNumber();

        // 查询当前转账状态
        JoinTransferResponse transferResponse = joinTransferHelper.querySinglePay(mchId, mchKey, transactionNo);

        // 更新转账状态
        String id=withdrawDb.getId();
        String appId=withdrawDb.getAppId();
        // A status of 204 is handled as failed, and the response's error description is stored as
        // the failure message.
        if(IntegerUtil.equals(transferResponse.getStatus(),204)){// 转账失败
            String failMessage = transferResponse.getErrorDesc();
            withdrawProgressService.tranferFail(id,appId, failMessage,appId);
            logger.error("transfer fail,id:{},message:{}", withdrawDb.getId(), failMessage);
        } else if(IntegerUtil.equals(transferResponse.getStatus(),JoinTransferStatusCode.SUCCESS.getCode())) { // 转账成功
            // No completion time is taken from the response; null is passed on.
            String finishTime = null;
            withdrawProgressService.tranferSuccess(id,appId, transactionNo, finishTime,appId);
            logger.error("transfer success,id:{}", withdrawDb.getId());
        }

        // Returned whether or not the status caused an update.
        return transferResponse;
    }
}
