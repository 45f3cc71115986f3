/*
 * Plain data holder for one commission row on an admin page. It carries the earner's profile
 * fields, matching buyer-prefixed profile fields, the originating order's type, title and URL,
 * plus status, type, amount and creation time. It has no logic: each getter returns its field and
 * each setter overwrites it without validation.
 */
package com.cyvedex.distribute.model.response;

import java.util.Date;

public class DistributerCommissionAdminPageResponse {
    private String id;
    private String appellation;
    private String headImage;
    private String mobile;
    private String name;
    /**
     * The buyer fields are set independently of the unprefixed profile fields above, so either
     * group can be partly or wholly null.
     */
    private String buyerAppellation;
    private String buyerHeadImage;
    private String buyerMobile;
    private String buyerName;
    /**
     * setCreateTime stores the caller's Date without copying it, so later changes to that Date
     * object show up here.
     */
    private Date createTime;
    /**
     * status and type are free-form strings, and nothing here restricts their values or ties them
     * to each other.
     */
    private String status;
    /**
     * A boxed Integer, so an unset amount stays null rather than 0 and must be null-checked before
     * any arithmetic that unboxes it.
     */
    private Integer amount;
    private String fromOrderType;
    private String fromOrderTitle;
    /**
     * Stored as given, with no URL checks.
     */
    private String fromOrderUrl;
    private String type;


    public String getId() {
        return this.id;
    }

    public String getAppellation() {
        return this.appellation;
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

    public String getBuyerHeadImage() {
        return this.buyerHeadImage;
    }

    public String getBuyerMobile() {
        return this.buyerMobile;
    }

    public String getBuyerName() {
        return this.buyerName;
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

    public String getFromOrderUrl() {
        return this.fromOrderUrl;
    }

    public String getType() {
        return this.type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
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

    public void setBuyerHeadImage(String buyerHeadImage) {
        this.buyerHeadImage = buyerHeadImage;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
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

    public void setFromOrderUrl(String fromOrderUrl) {
        this.fromOrderUrl = fromOrderUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
