/*
 * Row type for wallet_flow; each entry ties a signed amount to one owner, identified by userId
 * together with userType, and to the business record that caused it.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 钱包流水：收入为正、扣减为负，会员或店铺（userType）的余额即其流水之和
 */
@Table(name = "wallet_flow")
public class WalletFlow extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * Stores WalletUserEnum.name(), so MEMBER or STORE, and decides whether userId is a member id
     * or a store id.
     */
    private String userType;
    /**
     * The sign carries the direction: an income of 500 and a withdrawal of -200 leave a balance of
     * 300.
     */
    private Integer amount;
    private String title;
    /**
     * Holds a WalletTypeEnum value such as income or withdraw.
     */
    private String type;
    private String businessId;
    /**
     * Holds a WalletBusinessEnum value; together with businessId it points back to the originating
     * record.
     */
    private String businessType;
    private Integer appType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

}
