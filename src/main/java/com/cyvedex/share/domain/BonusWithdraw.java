/*
 * Maps a row of distribute_bonus_withdraw: one member's withdrawal with its amount, fee, status,
 * payee details and transfer-result fields. Bean Validation rules on amount reject a missing or
 * non-positive value when the object is validated. getStatusName and getAccountTypeName turn the
 * stored integer codes into text through the status and account-type enums. Because they are
 * public getters, Jackson writes them as statusName and accountTypeName next to the raw codes. The
 * transient progressList holds BonusWithdrawProgress entries; it and the other transient fields
 * travel with the object but stay outside its table mapping.
 */
package com.cyvedex.share.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.domain.BaseDomain;
import com.cyvedex.share.enums.BonusWithdrawAccountType;
import com.cyvedex.share.enums.BonusWithdrawStatus;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Table(name = "distribute_bonus_withdraw")
public class BonusWithdraw extends BaseDomain{
    /**
     * Same value as BonusWithdrawAccount and BonusWithdrawProgress; each class only needs its own
     * value kept stable.
     */
    private static final long serialVersionUID = 5245554866032447685L;

    /**
     * Public string prefix; the trailing underscore keeps whatever is appended after it visibly
     * apart.
     */
    public static final String ORDER_NO_KEY_PRE = "bonus_withdraw_";

    private String orderNo;

    @NotNull(message = "提现金额不能为空")
    @Min(value = 1, message = "提现金额必须大于0")
    private Integer amount;

    private String memberId;

    private Integer status;

    private String appId;

    private Date withdrawTime;

    /**
     * Stored independently of amount; no arithmetic between the two happens in this class.
     */
    private Integer feeAmount;

    /**
     * An Integer code read by getAccountTypeName. BonusWithdrawAccount stores its accountType as a
     * String, so the two are not interchangeable without conversion.
     */
    private Integer accountType;

    private String payeeAccount;

    private String payeeRealName;

    private String tradeId;

    private String remarks;

    private Integer sourceType;

    private String payChannel;

    private String transferMchId;

    private Date transferNotifyTime;

    private String transferErrorDesc;

    /**
     * A Boolean object, so it can be null as well as true or false; a null value is left out of
     * JSON.
     */
    private Boolean isManual;
    
    private String withdrawId;

    /**
     * A transient list that stays null until a caller sets it, and while null the NON_NULL rule
     * drops it from JSON.
     */
    @Transient
    private List<BonusWithdrawProgress> progressList;

    @Transient
    private String memberName;
    
    @Transient
    private String operator;
    
    @Transient
    private String mchId;
    
    @Transient
    private Integer mchType;
    
    /**
     * Description of status from BonusWithdrawStatus.getDesc; it is recomputed on each call, so it
     * follows any later setStatus.
     */
    public String getStatusName(){
        return BonusWithdrawStatus.getDesc(status);
    }
    
    /**
     * Same pattern for accountType through BonusWithdrawAccountType.getDesc; the result is never
     * stored in a field.
     */
    public String getAccountTypeName(){
        return BonusWithdrawAccountType.getDesc(accountType);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getMemberId() {
        return memberId;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public Date getWithdrawTime() {
        return withdrawTime;
    }

    public Integer getFeeAmount() {
        return feeAmount;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getPayeeRealName() {
        return payeeRealName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getTransferMchId() {
        return transferMchId;
    }

    public Date getTransferNotifyTime() {
        return transferNotifyTime;
    }

    public String getTransferErrorDesc() {
        return transferErrorDesc;
    }

    public Boolean getIsManual() {
        return isManual;
    }
    
    public String getWithdrawId() {
        return withdrawId;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this object's list.
     */
    public List<BonusWithdrawProgress> getProgressList() {
        return progressList;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getOperator() {
        return operator;
    }
    
    public String getMchId() {
        return mchId;
    }

    public Integer getMchType() {
        return mchType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setWithdrawTime(Date withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public void setFeeAmount(Integer feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeRealName(String payeeRealName) {
        this.payeeRealName = payeeRealName;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setTransferMchId(String transferMchId) {
        this.transferMchId = transferMchId;
    }

    public void setTransferNotifyTime(Date transferNotifyTime) {
        this.transferNotifyTime = transferNotifyTime;
    }

    public void setTransferErrorDesc(String transferErrorDesc) {
        this.transferErrorDesc = transferErrorDesc;
    }

    public void setIsManual(Boolean isManual) {
        this.isManual = isManual;
    }
    
    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    /**
     * Keeps the caller's list reference as is.
     */
    public void setProgressList(List<BonusWithdrawProgress> progressList) {
        this.progressList = progressList;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setMchType(Integer mchType) {
        this.mchType = mchType;
    }

    /**
     * Prints every getter value, including the payee account, the real name and the progress list,
     * which is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "BonusWithdraw("
                + "orderNo=" + getOrderNo() 
                + ", amount=" + getAmount() 
                + ", memberId=" + getMemberId() 
                + ", status=" + getStatus() 
                + ", appId=" + getAppId() 
                + ", withdrawTime=" + getWithdrawTime() 
                + ", feeAmount=" + getFeeAmount() 
                + ", accountType=" + getAccountType() 
                + ", payeeAccount=" + getPayeeAccount() 
                + ", payeeRealName=" + getPayeeRealName() 
                + ", tradeId=" + getTradeId() 
                + ", remarks=" + getRemarks() 
                + ", sourceType=" + getSourceType() 
                + ", payChannel=" + getPayChannel() 
                + ", transferMchId=" + getTransferMchId() 
                + ", transferNotifyTime=" + getTransferNotifyTime() 
                + ", transferErrorDesc=" + getTransferErrorDesc() 
                + ", isManual=" + getIsManual()
                + ", withdrawId=" + getWithdrawId() 
                + ", progressList=" + getProgressList() 
                + ", memberName=" + getMemberName() 
                + ", operator=" + getOperator() 
                + ", mchId=" + getMchId() 
                + ", mchType=" + getMchType() 
                + ")";
    }
}
