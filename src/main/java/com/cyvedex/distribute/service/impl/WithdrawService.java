/*
 * Creates withdrawal requests and drives their payout, delegating every status change and progress
 * entry to WithdrawProgressService. apply builds and inserts the Withdraw: its audit state comes
 * from needAudit, and its transfer type comes from the app's commission config. It then records
 * the first progress row. joinTransfer submits the payout through JoinTransferHelper and records
 * either transferring or failure, where failure also refunds the wallet. manualTransfer marks a
 * withdrawal paid directly, and the last two methods are reads for one member.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.enums.TransferTypeEnum;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.distribute.enums.WithdrawAuditStatusEnum;
import com.cyvedex.distribute.enums.WithdrawStatusEnum;
import com.cyvedex.distribute.enums.WithdrawTransferStatusEnum;
import com.cyvedex.distribute.enums.WithdrawWayEnum;
import com.cyvedex.distribute.persistence.WithdrawMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wx.enums.ServiceTypeEnum;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.impl.JoinTransferHelper;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WithdrawService extends CrudService<Withdraw> {
    @Autowired
    private WithdrawMapper mapper;
    @Autowired
    private WithdrawProgressService withdrawProgressService;
    @Autowired
    private DistributerCommissionConfigService distributerCommissionConfigService;
    @Autowired
    private JoinTransferHelper joinTransferHelper;

    /**
     * 提交申请
     * @param amount
     * @param poundage
     * @param account
     * @param accountType
     * @param name
     * @param mobile
     * @param memberId
     * @param needAudit
     * @param transferMerchantId
     * @param appId
     * @return
     */
    @Transactional
    public Withdraw apply(
            int amount,
            int poundage,
            String account,
            String accountType,
            String name,
            String mobile,
            String memberId,
            boolean needAudit,
            String transferMerchantId,
            String appId) {
        // The withdraw and its first progress row are written inside one transaction. A runtime
        // failure while inserting the progress row therefore also rolls back the withdraw insert.
        Withdraw withdraw = new Withdraw();
        BaseDomainUtil.initBaseDomain(withdraw, appId);
        withdraw.setAccount(account);
        withdraw.setAccountId(memberId);
        withdraw.setAccountType(accountType);
        withdraw.setAmount(amount);
        withdraw.setAuditedFailMessage(null);
        if(needAudit) {
            // 待审核
            withdraw.setAuditStatus(WithdrawAuditStatusEnum.NEW.value());
            withdraw.setAuditTime(null);
        }else {
            // 已审核
            withdraw.setAuditStatus(WithdrawAuditStatusEnum.AUDITED.value());
            withdraw.setAuditTime(new Date());
        }
        withdraw.setMobile(mobile);
        withdraw.setName(name);
        // The number is the current day formatted as yyyyMMdd, followed by a random numeric
        // sequence from SequenceUtil.
        withdraw.setNumber(new SimpleDateFormat("yyyyMMdd").format(new Date()) + SequenceUtil.createRandomNumberSequence(16));
        withdraw.setOperator(appId);
        withdraw.setPoundage(poundage);
        // 提现实际到账金额
        withdraw.setRealAmount(amount - poundage);
        withdraw.setReceiveTime(null);
        withdraw.setStatus(WithdrawStatusEnum.ONGOING.value());
        withdraw.setTransactionNumber(null);
        withdraw.setTransferFailMessage(null);
        withdraw.setTransferTime(null);
        // 待打款
        withdraw.setTransferStatus(WithdrawTransferStatusEnum.WAITING.value());
        withdraw.setTransferMerchantId(transferMerchantId);
        withdraw.setTransferMerchantType(ServiceTypeEnum.PROGRAM.id());
        // 手动提现
        withdraw.setWay(WithdrawWayEnum.MANUAL.value());
        // A commission config must exist for appId, because getTransferWay is called on the result
        // without a null check.
        DistributerCommissionConfig config = distributerCommissionConfigService.select(appId);
        String transferWay = config.getTransferWay();
        withdraw.setTransferWay(transferWay);
        // MANUAL-手动打款；JOIN-加钱包单笔转账到银行卡
        if(StringUtil.equals(transferWay, TransferWayEnum.AUTO.value())) {
            withdraw.setTransferType(TransferTypeEnum.JOIN.value());
        }else {
            withdraw.setTransferType(TransferTypeEnum.MANUAL.value());
        }
        mapper.insert(withdraw);

        // This runs after mapper.insert, so the progress row can take the withdraw's id.
        withdrawProgressService.apply(withdraw, needAudit);
        return withdraw;
    }

    /**
     * 加钱包转账
     * @param payConfig
     * @param withdraw
     * @return
     */
    @Transactional
    public JoinTransferResponse joinTransfer(WxpayConfig payConfig, Withdraw withdraw) {
        // TODO 获取转账回调地址
        String transferNotifyUrl = "";
        String merchantId = payConfig.getMchId();
        String merchantKey = payConfig.getMchKey();
        String bankNumber = withdraw.getAccount();
        String name = withdraw.getName();
        // TODO 银行行号
        String bankChannelNumber = "";
        // 打款实际金额
        int amount = withdraw.getRealAmount();
        String id = withdraw.getId();
        String appId = withdraw.getAppId();
        String description = "钱包提现";

        // 账户类型
        String accountType = withdraw.getAccountType();
        // The helper takes a code string rather than the enum value: PRIVATE_BANK is sent as
        // "203", and every other account type as "204".
        if(StringUtil.equals(accountType, WithdrawAccountTypeEnum.PRIVATE_BANK.value())) {
            accountType = "203";
        }else {
            accountType = "204";
        }
        JoinTransferResponse transferResponse = joinTransferHelper.singleTransfer(merchantId,
                merchantKey,
                bankNumber,
                name,
                accountType,
                bankChannelNumber,
                amount,
                description,
                transferNotifyUrl);
        // 转账申请提交成功
        if(transferResponse.isSuccess()) {
            // Success here only means the transfer request was accepted. The merchant order number
            // is stored as the transaction number and the withdrawal moves to transferring; this
            // method does not record completion.
            String transactionNumber = transferResponse.getMerchantOrderNo();
            withdrawProgressService.tranfering(id, appId, transactionNumber, appId);
        }else {
            // When the request is rejected, tranferFail stores the error description, marks the
            // withdrawal failed and refunds the wallet flow. On both paths appId is passed as the
            // operator.
            String failMessage = transferResponse.getErrorDesc();
            // 转账申请提交失败，退款
            withdrawProgressService.tranferFail(id, appId, failMessage, appId);
        }
        return transferResponse;
    }

    /**
     * 手动转账
     * @param id
     * @param appId
     * @param transactionNumber
     * @param transferTicket
     */
    public void manualTransfer(String id,
                               String appId,
                               String transactionNumber,
                               String transferTicket) {
        // The withdrawal goes straight to success without a transferring stage. The caller
        // supplies the transaction number and ticket, and appId is recorded as the operator.
        withdrawProgressService.tranferSuccess(id, appId, transactionNumber, transferTicket, appId);
    }

    public int sumWithdrawAmount(String memberId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("accountId", memberId);
        // Completed and in-progress withdrawals are counted, and failed ones are not. The SUM is
        // taken over the gross amount, which includes poundage.
        criteria.in("status",new String[] {WithdrawStatusEnum.FINISH.value(), WithdrawStatusEnum.ONGOING.value()});
        criteria.select("SUM(amount)");
        Integer sum = select(criteria, Integer.class);
        // SUM returns null when the member has no matching rows, so that case is reported as 0.
        return sum == null ? 0 : sum;
    }

    public List<Withdraw> selectPageForMember(String memberId, Page page) {
        // The caller's page is narrowed to this member and ordered newest first before the query
        // runs.
        page.eq("accountId", memberId);
        page.orderBy("createTime DESC");
        return mapper.selectPage(page);
    }

    @Override
    public CrudMapper<Withdraw> getMapper() {
        return mapper;
    }
}
