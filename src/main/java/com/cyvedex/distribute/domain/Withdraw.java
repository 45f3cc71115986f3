/*
 * Records one withdrawal request mapped to the withdraw table. It holds the payee account, name
 * and mobile, the amount with poundage and real amount, and an audit stage of status, fail
 * message, time and operator. A transfer stage adds status, time, fail message, merchant id and
 * type, ticket, receive time and transaction number. No method links these fields: setters accept
 * any value, so keeping amounts and statuses consistent is left to callers.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

import java.util.Date;

@Table(name = "withdraw")
public class Withdraw extends BaseDomain{

	/**
	 * Pinned serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6381180066751329407L;

	private String number;

	private String account;

	/**
	 * Account type and account id are stored alongside the account string itself, each settable on
	 * its own.
	 */
	private String accountType;

	private String accountId;

	private String name;
	
	private String mobile;

	/**
	 * 提现金额
	 */
	private Integer amount;
	
	/**
	 * Poundage and realAmount, like amount, are plain Integers with no unit named here; nothing
	 * computes one from the others.
	 */
	private Integer poundage;

	private Integer realAmount;

	/**
	 * Status, auditStatus and transferStatus are three separate strings, each set on its own, so
	 * one can change without the others.
	 */
	private String status;

	private String auditStatus;

	/**
	 * 审核失败原因
	 */
	private String auditedFailMessage;

	private Date auditTime;

	private String transferStatus;

	private Date transferTime;

	private String transferFailMessage;

	/**
	 * Merchant id is a String while merchant type is an Integer; the class never interprets
	 * either.
	 */
	private String transferMerchantId;

	private Integer transferMerchantType;

	/**
	 * 审核或转账后查询到的支付成功时间
	 */
	private Date receiveTime;
	
	/**
	 * 审核或转账后查询到的效验码
	 */
	private String transactionNumber;

	/**
	 * 提现方式
	 */
	private String way;
	
	/**
	 * 打款方式 手动/自动
	 */
	private String transferWay;
	
	/**
	 * 提现类型 分销提现
	 */
	private String transferType;
	
	/**
	 * 操作者 手动审核时的操作人
	 */
	private String operator;

	/**
	 * 转账编号
	 */
	private String transferTicket;
	
	public String getNumber() {
		return number;
	}
	
	public String getAccount() {
		return account;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Returns the boxed amount, null if never set.
	 */
	public Integer getAmount() {
		return amount;
	}

	public Integer getPoundage() {
		return poundage;
	}

	public Integer getRealAmount() {
		return realAmount;
	}

	public String getStatus() {
		return status;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getAuditedFailMessage() {
		return auditedFailMessage;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	public Date getTransferTime() {
		return transferTime;
	}

	public String getTransferFailMessage() {
		return transferFailMessage;
	}

	public String getTransferMerchantId() {
		return transferMerchantId;
	}

	public Integer getTransferMerchantType() {
		return transferMerchantType;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public String getWay() {
		return way;
	}

	public String getTransferWay() {
		return transferWay;
	}

	public String getTransferType() {
		return transferType;
	}

	public String getOperator() {
		return operator;
	}

	public String getTransferTicket() {
		return transferTicket;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setPoundage(Integer poundage) {
		this.poundage = poundage;
	}

	/**
	 * Stores the value without comparing it to amount or poundage.
	 */
	public void setRealAmount(Integer realAmount) {
		this.realAmount = realAmount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setAuditedFailMessage(String auditedFailMessage) {
		this.auditedFailMessage = auditedFailMessage;
	}

	/**
	 * Keeps the caller's Date object itself, not a copy, so later mutation of it alters this
	 * record.
	 */
	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}

	public void setTransferTime(Date transferTime) {
		this.transferTime = transferTime;
	}

	public void setTransferFailMessage(String transferFailMessage) {
		this.transferFailMessage = transferFailMessage;
	}

	public void setTransferMerchantId(String transferMerchantId) {
		this.transferMerchantId = transferMerchantId;
	}

	public void setTransferMerchantType(Integer transferMerchantType) {
		this.transferMerchantType = transferMerchantType;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public void setTransferWay(String transferWay) {
		this.transferWay = transferWay;
	}

	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Sets the transfer ticket alone; transfer status and time are not touched by this call.
	 */
	public void setTransferTicket(String transferTicket) {
		this.transferTicket = transferTicket;
	}
	
}
