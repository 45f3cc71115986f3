/*
 * Two Spring-scheduled jobs drive bonus withdrawals through the WeChat Pay transfer. The first
 * picks up applied withdrawals and hands each one to BonusWithdrawComponent to start the transfer.
 * The second polls the transfers that are still paying. For each, it loads the merchant config by
 * app id and transfer merchant id, asks JoinTransferHelper for the result by trade id, and marks
 * the withdrawal as success or fail. A withdrawal is finalized through finishAfterTransfer only
 * once it has a final state. One that is still ongoing is left untouched and is polled again on
 * the next run.
 */
package com.cyvedex.share.scheduler;

import com.cyvedex.share.component.BonusWithdrawComponent;
import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.enums.BonusWithdrawStatus;
import com.cyvedex.share.service.BonusWithdrawService;
import com.cyvedex.util.IntegerUtil;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;
import com.cyvedex.wxpay.constant.JoinTransferStatusCode;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.impl.JoinTransferHelper;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class BonusWithdrawScheduler {

    private static final Logger logger = LoggerFactory.getLogger(BonusWithdrawScheduler.class);

    @Autowired
    private BonusWithdrawService bonusWithdrawService;

    @Autowired
    private WxpayConfigService wxpayConfigService;

    @Autowired
    private JoinTransferHelper joinTransferHelper;

    @Autowired
    private BonusWithdrawComponent bonusWithdrawComponent;

    /**
     * fixedRate 1000 * 60 * 2 means the job starts every 120000 ms, counted from the previous
     * start. Every withdrawal returned by selectApplyListForTransfer is passed to joinTransfer in
     * list order.
     */
    @Scheduled(fixedRate = 1000 * 60 * 2)
    public void doTransfer(){
        List<BonusWithdraw> lists = bonusWithdrawService.selectApplyListForTransfer();
        if(lists != null && lists.size() > 0){
            for(BonusWithdraw withdraw : lists){
                bonusWithdrawComponent.joinTransfer(withdraw);
            }
        } else {
            return; 
        }
    }
    
    /**
     * Runs every 300000 ms (five minutes) over the withdrawals returned by
     * selectPayingListForTransfer. A null or empty list ends the run at once.
     */
    @Scheduled(fixedRate = 1000 * 60 * 5)
    public void queryTransfer(){
        List<BonusWithdraw> list = bonusWithdrawService.selectPayingListForTransfer();
        if(list == null || list.size() == 0){
            return;
        }

        for(BonusWithdraw withdraw : list){
            String appId = withdraw.getAppId();
            String transferMchId = withdraw.getTransferMchId();
            // The config must match the app id, the transfer merchant recorded on the withdrawal
            // and the SERVICE app type. Without one there are no credentials for the query, so the
            // withdrawal is skipped and retried on a later run.
            WxpayConfig payConfig = wxpayConfigService.selectByAppIdAndMerchant(appId, transferMchId, WxAppServiceTypeEnum.SERVICE.value());
            if(payConfig == null) {
                continue;
            }

            String mchId = payConfig.getMchId();
            String mchKey = payConfig.getMchKey();
            String tradeNo = withdraw.getTradeId();
            
            // Queries a single transfer with the merchant id and key from the config and the trade
            // id stored on the withdrawal.
            JoinTransferResponse transferResponse = joinTransferHelper.querySinglePay(mchId, mchKey, tradeNo);
            if(IntegerUtil.equals(transferResponse.getStatus(), JoinTransferStatusCode.SUCCESS.getCode())){
                withdraw.setStatus(BonusWithdrawStatus.SUCCESS.id);
            } else if (transferResponse.getStatus()!= JoinTransferStatusCode.ONGOING.getCode()) {
                withdraw.setTransferErrorDesc(transferResponse.getErrorDesc());
                withdraw.setStatus(BonusWithdrawStatus.FAIL.id);
                logger.error("转账失败, bonusWithdrawId:{}, tradeNo:{},  errorDesc:{}", withdraw.getId(), withdraw.getTradeId(), transferResponse.getErrorDesc());
            }

            // A withdrawal whose transfer is still ongoing keeps its earlier status. It is
            // therefore not finalized here and stays in the paying list for the next poll.
            if(withdraw.getStatus() == BonusWithdrawStatus.SUCCESS.id || withdraw.getStatus() == BonusWithdrawStatus.FAIL.id){
                // The notify time is set just before finishAfterTransfer, so the final record
                // carries the moment this poll settled the transfer.
                withdraw.setTransferNotifyTime(new Date());
                bonusWithdrawService.finishAfterTransfer(withdraw);
            }
        }

    }
    
}
