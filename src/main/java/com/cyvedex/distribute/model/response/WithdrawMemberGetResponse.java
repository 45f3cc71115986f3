/*
 * Member-facing view of a withdrawal, built from a Withdraw domain object. The copying constructor
 * takes id, time, amount, poundage, name, number, status and failure message as they are. It masks
 * long account values so that only their first and last four characters remain.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.util.StringUtil;

import java.util.Date;

public class WithdrawMemberGetResponse {
    private String id;
    private Date createTime;
    private Integer amount;
    private String account;
    private String name;
    private String number;
    private String status;
    private String transferFailMessage;
    private Integer poundage;

    /**
     * Leaves every field null so the object can be filled through its setters.
     */
    public WithdrawMemberGetResponse() {
    }

    /**
     * Throws NullPointerException on the first assignment if withdraw is null.
     */
    public WithdrawMemberGetResponse(Withdraw withdraw) {
        this.id = withdraw.getId();
        this.createTime = withdraw.getCreateTime();
        this.amount = withdraw.getAmount();
        String account = withdraw.getAccount();
        // If StringUtil.isNotBlank rejects the account, this.account stays null.
        if (StringUtil.isNotBlank(account)) {
            // Accounts longer than eight characters are masked, so "1234567890123456" becomes
            // "1234 **** **** 3456", and a nine-character value hides only its fifth character.
            // Values of eight or fewer characters are copied whole, since showing the first and
            // last four would reveal everything anyway.
            if (account.length() > 8) {
                this.account = account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4, account.length());
            } else {
                this.account = account;
            }
        }
        this.name = withdraw.getName();
        this.number = withdraw.getNumber();
        this.status = withdraw.getStatus();
        this.transferFailMessage = withdraw.getTransferFailMessage();
        this.poundage = withdraw.getPoundage();
    }

    public String getId() {
        return this.id;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public String getAccount() {
        return this.account;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransferFailMessage() {
        return this.transferFailMessage;
    }

    public Integer getPoundage() {
        return this.poundage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * Bypasses the constructor's masking and stores the value exactly as given.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransferFailMessage(String transferFailMessage) {
        this.transferFailMessage = transferFailMessage;
    }

    public void setPoundage(Integer poundage) {
        this.poundage = poundage;
    }
}
