/*
 * Maps a row of distribute_bonus_withdraw_account: a member's payee account with an integer type,
 * a string account type and a bank channel number. The payee account and real name carry @NotNull
 * rules. The member name and mobile fields are @Transient extras kept outside the table mapping.
 */
package com.cyvedex.share.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.domain.BaseDomain;

import javax.validation.constraints.NotNull;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Table(name = "distribute_bonus_withdraw_account")
public class BonusWithdrawAccount extends BaseDomain{
    private static final long serialVersionUID = 5245554866032447685L;
    
    /**
     * An Integer type held beside the String accountType below; neither is checked or translated
     * here.
     */
    private Integer type;

    private String accountType;

    // 银行渠道号
    private String bankChannelNo;

    @NotNull(message = "收款方账户不能为空")
    private String payeeAccount;

    /**
     * The same null-only rule applies to the real name.
     */
    @NotNull(message = "收款方真实姓名不能为空")
    private String payeeRealName;

    private String memberId;

    // 会员信息
    @Transient
    private String memberName;

    @Transient
    private String mobile;

    public Integer getType() {
        return type;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankChannelNo() {
        return bankChannelNo;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getPayeeRealName() {
        return payeeRealName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankChannelNo(String bankChannelNo) {
        this.bankChannelNo = bankChannelNo;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeRealName(String payeeRealName) {
        this.payeeRealName = payeeRealName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Includes the payee account, real name and mobile number in the returned text along with
     * every other field.
     */
    @Override
    public String toString() {
        return "BonusWithdrawAccount("
                + "type=" + getType()
                + ", accountType=" + getAccountType()
                + ", bankChannelNo=" + getBankChannelNo()
                + ", payeeAccount=" + getPayeeAccount()
                + ", payeeRealName=" + getPayeeRealName()
                + ", memberId=" + getMemberId()
                + ", memberName=" + getMemberName()
                + ", mobile=" + getMobile()
                + ")";
    }
}
