/*
 * Mutable bean for one audit-queue row with thirteen private fields, each with a plain getter and
 * setter and no logic between them. Setters store values as given and nothing is defaulted, so any
 * field a caller never sets reads back as null.
 */
package com.cyvedex.share.model.response;

import java.util.Date;

/**
 * One row of the platform or store audit queue: the sharer, the member's appellation and head
 * image, and the submitted registration data (JSON text).
 */
public class SharerPlatformAuditResponse {
    private String id;
    private String name;
    private String mobile;
    private String appellation;
    private String headImage;
    private String type;
    private String storeId;
    private String store;
    /**
     * status and auditStatus are separate free-form strings; this class neither relates them nor
     * limits their values.
     */
    private String status;
    private String auditStatus;
    /**
     * Kept as raw text: nothing here parses or checks the JSON, so readers of getRegistrationData
     * must parse it themselves and handle malformed content.
     */
    private String registrationData;
    /**
     * Both Date fields store and return the same reference with no copy, so changing a returned
     * Date changes this row.
     */
    private Date createTime;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAppellation() {
        return appellation;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getType() {
        return type;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStore() {
        return store;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getRegistrationData() {
        return registrationData;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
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

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setRegistrationData(String registrationData) {
        this.registrationData = registrationData;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
