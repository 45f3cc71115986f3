/*
 * Mutable row bean for the admin sharer list, made of twelve private fields, each with one plain
 * getter and setter and no logic linking them. Every setter stores the argument as given, so
 * callers fill a row field by field in any order.
 */
package com.cyvedex.share.model.response;

import java.util.Date;

/**
 * One row of the admin sharer list (v1.1) and its export. openId is the sharer's mini-program
 * open id; customerQuantity and commission are filled in afterwards, and stay 0 when no count or
 * cached sum exists.
 */
public class SharerAdminPageResponseV2 {
    private String id;
    private String openId;
    private String name;
    private String mobile;
    private Integer level;
    private String status;
    private String auditStatus;
    private String storeId;
    private String store;
    private Date createTime;
    /**
     * The 0 initializer holds only until a setter runs: setCustomerQuantity(null) or
     * setCommission(null) makes the getter return null again.
     */
    private Integer customerQuantity = 0;
    private Integer commission = 0;

    public String getId() {
        return id;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStore() {
        return store;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getCustomerQuantity() {
        return customerQuantity;
    }

    public Integer getCommission() {
        return commission;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    /**
     * The Date reference is stored as passed, not copied, so mutating it later also changes this
     * row's createTime.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCustomerQuantity(Integer customerQuantity) {
        this.customerQuantity = customerQuantity;
    }

    /**
     * Commission is an Integer, so this row carries a whole number only.
     */
    public void setCommission(Integer commission) {
        this.commission = commission;
    }
}
