/*
 * Holds one commission record, mapped by @Table to distributer_commission, that credits a
 * distributer with an amount tied to a source order. Its fields fall into three groups. The first
 * describes the order: id, number, buyer, buyer open id, amount, type, title and url. The second
 * holds level 1 and level 2 open ids and member ids. The third tracks an audit lifecycle of
 * status, audit, finish and refusal times, refusal reason and note. The class has no logic: each
 * getter and setter reads or writes one field directly, so any rule about which fields must be
 * filled together is kept by callers.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

import java.util.Date;

@Table(name="distributer_commission")
public class DistributerCommission extends BaseDomain {
    /**
     * Pinned serialization version: Java compares it when deserializing, so changing it makes
     * instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 5164658333554656843L;

    private String number;

    private String storeId;

    private String distributerId;
    
    /**
     * A boxed Integer, so an unset level stays null rather than 0, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer distributerLevel;

    private String fromOrderId;
    
    private String fromOrderNumber;

    private String fromOrderBuyer;
    
    private String fromOrderBuyerOpenId;
    
    /**
     * Open ids and member ids are separate fields for each level, so a record can carry one
     * without the other; nothing in this class keeps them in step.
     */
    private String level1OpenId;
    
    private String level2OpenId;
    
    private String level1MemberId;
    
    private String level2MemberId;

    /**
     * 订单金额
     */
    private Integer fromOrderAmount;
    
    private String fromOrderType;
    
    private String fromOrderTitle;
    
    private String fromOrderUrl;

    /**
     * 入库数字表示金额，单位：分
     */
    private Integer amount;

    /**
     * Kept as a plain String apart from status, so any text is accepted; the two statuses are set
     * independently and never checked against each other.
     */
    private String auditStatus;

    private Date auditTime;

    /**
     * Audit, audit-finish and refusal times are independent Date fields; nothing here requires
     * refuseTime and refuseReason to be set together.
     */
    private Date auditFinishTime;
    
    private Date refuseTime;

    private String refuseReason;

    private String note;

    private String status;

    /**
     * 延迟时间，单位：小时，审核通过后要延迟至该时间之后才进行转账操作
     */
    private Integer transferDelayHours;

    private String type;

	/**
	 * Accessors are not in field order; each returns the stored value as is, null included.
	 */
	public String getNumber() {
		return number;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getDistributerId() {
		return distributerId;
	}

	public String getFromOrderId() {
		return fromOrderId;
	}

	public Integer getAmount() {
		return amount;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	/**
	 * Returns the stored Date instance itself, so a caller that mutates the result also changes
	 * this record.
	 */
	public Date getAuditTime() {
		return auditTime;
	}

	public Date getAuditFinishTime() {
		return auditFinishTime;
	}

	public Date getRefuseTime() {
		return refuseTime;
	}

	public String getRefuseReason() {
		return refuseReason;
	}
	
	public String getNote() {
		return note;
	}

	public String getStatus() {
		return status;
	}

	public Integer getTransferDelayHours() {
		return transferDelayHours;
	}

	public String getType() {
		return type;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setDistributerId(String distributerId) {
		this.distributerId = distributerId;
	}

	public void setFromOrderId(String fromOrderId) {
		this.fromOrderId = fromOrderId;
	}

	/**
	 * No check on sign or null; following the cents unit noted on the field, 12.34 is passed as
	 * 1234.
	 */
	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * Stores the caller's Date reference without copying, so later changes to that object show up
	 * here.
	 */
	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public void setAuditFinishTime(Date auditFinishTime) {
		this.auditFinishTime = auditFinishTime;
	}

	public void setRefuseTime(Date refuseTime) {
		this.refuseTime = refuseTime;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTransferDelayHours(Integer transferDelayHours) {
		this.transferDelayHours = transferDelayHours;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFromOrderNumber() {
		return fromOrderNumber;
	}

	public String getFromOrderBuyer() {
		return fromOrderBuyer;
	}

	public Integer getFromOrderAmount() {
		return fromOrderAmount;
	}

	public void setFromOrderNumber(String fromOrderNumber) {
		this.fromOrderNumber = fromOrderNumber;
	}

	public void setFromOrderBuyer(String fromOrderBuyer) {
		this.fromOrderBuyer = fromOrderBuyer;
	}

	/**
	 * Unlike amount, the field's comment names no unit for this order amount, so check how callers
	 * fill it before comparing the two.
	 */
	public void setFromOrderAmount(Integer fromOrderAmount) {
		this.fromOrderAmount = fromOrderAmount;
	}

	public Integer getDistributerLevel() {
		return distributerLevel;
	}

	public String getFromOrderBuyerOpenId() {
		return fromOrderBuyerOpenId;
	}

	public String getLevel1OpenId() {
		return level1OpenId;
	}

	public String getLevel2OpenId() {
		return level2OpenId;
	}

	public String getLevel1MemberId() {
		return level1MemberId;
	}

	public String getLevel2MemberId() {
		return level2MemberId;
	}

	public String getFromOrderType() {
		return fromOrderType;
	}

	public String getFromOrderTitle() {
		return fromOrderTitle;
	}

	public String getFromOrderUrl() {
		return fromOrderUrl;
	}

	public void setDistributerLevel(Integer distributerLevel) {
		this.distributerLevel = distributerLevel;
	}

	public void setFromOrderBuyerOpenId(String fromOrderBuyerOpenId) {
		this.fromOrderBuyerOpenId = fromOrderBuyerOpenId;
	}

	/**
	 * Level fields are set one at a time; clearing one level means passing null to both its
	 * open-id and member-id setters.
	 */
	public void setLevel1OpenId(String level1OpenId) {
		this.level1OpenId = level1OpenId;
	}

	public void setLevel2OpenId(String level2OpenId) {
		this.level2OpenId = level2OpenId;
	}

	public void setLevel1MemberId(String level1MemberId) {
		this.level1MemberId = level1MemberId;
	}

	public void setLevel2MemberId(String level2MemberId) {
		this.level2MemberId = level2MemberId;
	}

	public void setFromOrderType(String fromOrderType) {
		this.fromOrderType = fromOrderType;
	}

	public void setFromOrderTitle(String fromOrderTitle) {
		this.fromOrderTitle = fromOrderTitle;
	}

	public void setFromOrderUrl(String fromOrderUrl) {
		this.fromOrderUrl = fromOrderUrl;
	}
	
}
