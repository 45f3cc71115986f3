/*
 * Carries one row of the sharer table as a mutable bean. Its getters and setters read and write
 * the fields directly, with no validation, defaults or derived values. The fields are the only
 * state. Nothing here ties status, auditStatus, type or withdrawAccountType to any enum in this
 * package, so any string is accepted.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="sharer")
public class Sharer extends BaseDomain {
	
	private static final long serialVersionUID = -8433737269249765657L;

	@Id
	private String id;
	
	private String type;
	
	private String storeId;
	
	private String name;
	
	private String mobile;
	
	private String number;
	
	private String withdrawName;
	
	private String withdrawAccount;
	
	/**
	 * Stored as a String, while BonusWithdrawAccountType keys its descriptions by Integer, so a
	 * lookup through its getDesc needs a parse first.
	 */
	private String withdrawAccountType;
	
	private String status;
	
	private String auditStatus;
	
	/**
	 * Boxed Integer, so an unset level reads back as null and callers doing arithmetic must guard
	 * against unboxing it.
	 */
	private Integer level;
	
	private String registrationData;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNumber() {
        return number;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public String getWithdrawAccountType() {
        return withdrawAccountType;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public Integer getLevel() {
        return level;
    }

    public String getRegistrationData() {
        return registrationData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public void setWithdrawAccountType(String withdrawAccountType) {
        this.withdrawAccountType = withdrawAccountType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setRegistrationData(String registrationData) {
        this.registrationData = registrationData;
    }
	
}
