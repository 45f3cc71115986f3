/*
 * Plain data holder for one withdrawal row on an admin page. It holds member name and mobile,
 * amount and poundage, account, request number, three separate status strings, transfer way, type,
 * ticket and failure message, plus creation time. Getters and setters only read and write their
 * fields.
 */
package com.cyvedex.distribute.model.response;

import java.util.Date;

public class WithdrawAdminPageResponse {
    private String id;
    private String name;
    private String mobile;
    /**
     * The Date is stored by reference, so later changes to the caller's object show up here.
     */
    private Date createTime;
    /**
     * amount and poundage are boxed Integers set separately, and this class neither derives one
     * from the other nor checks their signs.
     */
    private Integer amount;
    private Integer poundage;
    /**
     * The account is held exactly as set, with no masking applied.
     */
    private String account;
    /**
     * status, auditStatus and transferStatus are stored independently, so nothing here keeps them
     * consistent with one another.
     */
    private String status;
    private String auditStatus;
    private String transferStatus;
    /**
     * Only a string, and it is not cleared when transferStatus changes.
     */
    private String transferFailMessage;
    private String number;
    private String transferWay;
    private String transferType;
    /**
     * transferWay, transferType and transferTicket are opaque strings with no validation.
     */
    private String transferTicket;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public Integer getPoundage() {
        return this.poundage;
    }

    public String getAccount() {
        return this.account;
    }

    public String getStatus() {
        return this.status;
    }

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public String getTransferStatus() {
        return this.transferStatus;
    }

    public String getTransferFailMessage() {
        return this.transferFailMessage;
    }

    public String getNumber() {
        return this.number;
    }

    public String getTransferWay() {
        return this.transferWay;
    }

    public String getTransferType() {
        return this.transferType;
    }

    public String getTransferTicket() {
        return this.transferTicket;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setPoundage(Integer poundage) {
        this.poundage = poundage;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setTransferFailMessage(String transferFailMessage) {
        this.transferFailMessage = transferFailMessage;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTransferWay(String transferWay) {
        this.transferWay = transferWay;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setTransferTicket(String transferTicket) {
        this.transferTicket = transferTicket;
    }
}
