/*
 * Plain data holder for one commission row on an admin page. It holds earner profile fields, buyer
 * appellation and mobile, the source order's type, title and number, status, type, amount, level,
 * creation time and a store label. Getters and setters only read and write their fields, with no
 * checks.
 */
package com.cyvedex.distribute.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public class DistributerCommissionAdminPageResponseV2 {
    private String id;
    private String headImage;
    private String mobile;
    private String name;
    private String buyerAppellation;
    private String buyerMobile;
    /**
     * setCreateTime keeps the caller's Date reference rather than a copy, so mutating that Date
     * afterwards alters this row.
     */
    private Date createTime;
    private String status;
    /**
     * amount and level are boxed, so either can be null when unset, and unboxing it without a
     * check throws NullPointerException.
     */
    private Integer amount;
    private String fromOrderType;
    private String fromOrderTitle;
    /**
     * fromOrderNumber and fromOrderType are plain strings, and no format is enforced here.
     */
    private String fromOrderNumber;
    private String type;
    /**
     * Jackson leaves storeId out of JSON output and ignores it on input, so it only lives on the
     * server side, while the unannotated store field is serialized normally.
     */
    @JsonIgnore
    private String storeId;
    private String store;
    /**
     * 层级
     */
    private Integer level;

    public String getId() {
        return this.id;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getBuyerAppellation() {
        return this.buyerAppellation;
    }

    public String getBuyerMobile() {
        return this.buyerMobile;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getStatus() {
        return this.status;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public String getFromOrderType() {
        return this.fromOrderType;
    }

    public String getFromOrderTitle() {
        return this.fromOrderTitle;
    }

    public String getFromOrderNumber() {
        return this.fromOrderNumber;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Still callable from Java code, even though Jackson skips the property.
     */
    public String getStoreId() {
        return this.storeId;
    }

    public String getStore() {
        return this.store;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuyerAppellation(String buyerAppellation) {
        this.buyerAppellation = buyerAppellation;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setFromOrderType(String fromOrderType) {
        this.fromOrderType = fromOrderType;
    }

    public void setFromOrderTitle(String fromOrderTitle) {
        this.fromOrderTitle = fromOrderTitle;
    }

    public void setFromOrderNumber(String fromOrderNumber) {
        this.fromOrderNumber = fromOrderNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
