/*
 * Records each stage of a withdrawal as a progress row tied to the withdrawal id, and for the
 * transfer stages also updates the withdrawal row itself. apply writes the first row when a
 * withdrawal is created. tranfering, tranferSuccess and tranferFail each write the new transfer
 * state onto the Withdraw by id, then insert a progress row whose status matches that state.
 * tranferFail also finds the wallet flow booked for this withdrawal and refunds it through
 * WalletFlowService.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.domain.WithdrawProgress;
import com.cyvedex.distribute.enums.WithdrawProgressStatusEnum;
import com.cyvedex.distribute.enums.WithdrawStatusEnum;
import com.cyvedex.distribute.enums.WithdrawTransferStatusEnum;
import com.cyvedex.distribute.persistence.WithdrawMapper;
import com.cyvedex.distribute.persistence.WithdrawProgressMapper;
import com.cyvedex.member.domain.WalletFlow;
import com.cyvedex.member.enums.WalletBusinessEnum;
import com.cyvedex.member.persistence.WalletFlowMapper;
import com.cyvedex.member.service.impl.WalletFlowService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WithdrawProgressService extends BaseService<WithdrawProgress> {
    @Autowired
    private WithdrawMapper withdrawMapper;
    @Autowired
    private WalletFlowMapper walletFlowMapper;
    @Autowired
    private WalletFlowService walletFlowService;
    @Autowired
    private WithdrawProgressMapper mapper;

    @Transactional
    public WithdrawProgress apply(Withdraw withdraw, boolean needAudit) {
        WithdrawProgress progress = new WithdrawProgress();
        BaseDomainUtil.initBaseDomain(progress, withdraw.getAppId());
        progress.setOperator(withdraw.getAccountId());
        if(needAudit) {
            // 等待审核
            progress.setTitle("提交提现申请");
            progress.setContent("申请提交成功，正在等待审核");
            progress.setRemark("预计1~3个工作日内审核完成");
            progress.setStatus(WithdrawProgressStatusEnum.WAITING_AUDIT.value());
        }else {
            // 等待打款
            progress.setTitle("提交提现申请成功");
            progress.setContent("申请提交成功，正在等待打款");
            progress.setRemark("预计1~3个工作日内到账");
            progress.setStatus(WithdrawProgressStatusEnum.WAITING_TRANSFER.value());
        }
        progress.setWithdrawId(withdraw.getId());
        mapper.insert(progress);
        return progress;
    }

    @Transactional
    public WithdrawProgress tranfering(String id,
                                       String appId,
                                       String transactionNumber,
                                       String operator) {
        // A new Withdraw holding only the id and the transfer fields is passed to updateSelective,
        // so the row is updated by id without being loaded first.
        Withdraw param = new Withdraw();
        param.setId(id);
        param.setTransferTime(new Date());
        param.setTransferStatus(WithdrawTransferStatusEnum.ONGOING.value());
        param.setTransactionNumber(transactionNumber);
        withdrawMapper.updateSelective(param);

        WithdrawProgress progress = new WithdrawProgress();
        BaseDomainUtil.initBaseDomain(progress, appId);
        progress.setOperator(operator);
        progress.setTitle("打款中");
        progress.setContent("打款提交成功，正在等待到账");
        // The remark carries the transaction number, so the progress timeline shows which transfer
        // this stage refers to.
        progress.setRemark("交易单号：" + transactionNumber);
        progress.setStatus(WithdrawProgressStatusEnum.TRANSFERRING.value());
        progress.setWithdrawId(id);
        mapper.insert(progress);
        return progress;
    }

    @Transactional
    public WithdrawProgress tranferSuccess(String id,
                                           String appId,
                                           String transactionNumber,
                                           String transferTicket,
                                           String operator) {
        Withdraw param = new Withdraw();
        param.setId(id);
        param.setTransferTime(new Date());
        param.setTransferStatus(WithdrawTransferStatusEnum.FINISH.value());
        // Both the transfer status and the overall status become FINISH. receiveTime is stamped
        // with the same moment as transferTime.
        param.setStatus(WithdrawStatusEnum.FINISH.value());
        param.setTransactionNumber(transactionNumber);
        param.setTransferTicket(transferTicket);
        param.setReceiveTime(new Date());
        withdrawMapper.updateSelective(param);

        WithdrawProgress progress = new WithdrawProgress();
        BaseDomainUtil.initBaseDomain(progress, appId);
        progress.setOperator(operator);
        progress.setTitle("打款成功");
        progress.setContent("资金已到达指定账户");
        progress.setRemark("交易单号：" + transactionNumber);
        progress.setStatus(WithdrawProgressStatusEnum.RECEIVED.value());
        progress.setWithdrawId(id);
        mapper.insert(progress);
        return progress;
    }

    public WithdrawProgress tranferFail(String id,
                                        String appId,
                                        String failMessage,
                                        String operator) {
        Withdraw param = new Withdraw();
        param.setId(id);
        param.setTransferTime(new Date());
        param.setTransferStatus(WithdrawTransferStatusEnum.FAIL.value());
        // The overall status becomes FAIL. WithdrawService.sumWithdrawAmount counts only FINISH
        // and ONGOING rows, so after this update the amount no longer counts toward the member's
        // withdrawn total.
        param.setStatus(WithdrawStatusEnum.FAIL.value());
        param.setTransferFailMessage(failMessage);
        withdrawMapper.updateSelective(param);

        WithdrawProgress progress = new WithdrawProgress();
        BaseDomainUtil.initBaseDomain(progress, appId);
        progress.setOperator(operator);
        progress.setTitle("打款失败");
        progress.setContent("失败原因：" + failMessage);
        progress.setRemark("资金将原路退回提现账户");
        progress.setStatus(WithdrawProgressStatusEnum.TRANSFER_FAIL.value());
        progress.setWithdrawId(id);
        mapper.insert(progress);

        // 退款
        String businessId = id;
        String businessType = WalletBusinessEnum.WITHDRAW.value();
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("businessId", businessId);
        criteria.eq("businessType", businessType);

        // The wallet flow is matched by business type WITHDRAW and a business id equal to the
        // withdrawal id. If no flow is found, the refund is skipped, but the progress row above is
        // still kept and returned.
        WalletFlow walletFlow = walletFlowMapper.select(criteria);
        if(walletFlow != null) {
            String walletFlowId = walletFlow.getId();
            // Math.abs makes the refund positive whatever sign the stored amount has, so -500 and
            // 500 both refund 500. intValue drops any fractional part before the value is passed
            // to refund.
            int refundAmount = Math.abs(walletFlow.getAmount().intValue());
            walletFlowService.refund(walletFlowId, refundAmount);
        }
        return progress;
    }

    @Override
    public CrudMapper<WithdrawProgress> getMapper() {
        return mapper;
    }
}
