/*
 * Serializable data holder for one bonus row tied to an order, a member and a store. It has only
 * plain getters and setters, with no checks or derived values. The field kinds differ in their
 * defaults. amount is a primitive int, so it reads 0 until set. level and sourceType are Integer,
 * so they read null until set. isDistributed starts false.
 */
package com.cyvedex.share.model;

import java.io.Serializable;

public class OrderBonus implements Serializable {
	private static final long serialVersionUID = 7966609903505941619L;

	private Integer level;
	private String memberId;
	/**
	 * Primitive int, so it cannot hold null; it reads 0 until set.
	 */
	private int amount;
	private String orderMemberId; // 下单人
	private String orderId;
	private String storeId;
	private String appId;
	private String detail; // 分佣详情
	/**
	 * The accessors are isDistributed and setDistributed, so bean-based tools see the property as
	 * "distributed".
	 */
	private boolean isDistributed = false; // 是否已分佣，默认为否
	/**
	 * Integer, so it reads null until set; unboxing it to int while null throws
	 * NullPointerException.
	 */
	private Integer sourceType;

	public Integer getLevel() {
		return level;
	}

	public String getMemberId() {
		return memberId;
	}

	public int getAmount() {
		return amount;
	}

	public String getOrderMemberId() {
		return orderMemberId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getAppId() {
		return appId;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isDistributed() {
		return isDistributed;
	}

	public Integer getSourceType() { return sourceType; }

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setOrderMemberId(String orderMemberId) {
		this.orderMemberId = orderMemberId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDistributed(boolean isDistributed) {
		this.isDistributed = isDistributed;
	}

	public void setSourceType(Integer sourceType) { this.sourceType = sourceType; }
}
