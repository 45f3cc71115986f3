/*
 * Response bean for one row of the admin sharer list. It holds the sharer's id, name, mobile,
 * level, status, audit status and creation time alongside two member fields, and has only getters
 * and setters, with no logic.
 */
package com.cyvedex.share.model.response;

import java.util.Date;

/**
 * One row of the admin sharer list (v1): the sharer with the member's appellation and head image.
 */
public class SharerAdminPageResponse {
    private String id;
    private String name;
    private String mobile;
    /**
     * appellation and headImage are the member's values, not columns of the sharer record.
     */
    private String appellation;
    private String headImage;
    /**
     * Nullable Integer, so a row may carry no level.
     */
    private Integer level;
    /**
     * Status and audit status are separate string values and are set independently.
     */
    private String status;
    private String auditStatus;
    /**
     * Creation time of the sharer record as a java.util.Date.
     */
    private Date createTime;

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

    public Integer getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public Date getCreateTime() {
        return createTime;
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

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
