/*
 * Subclasses inherit these five properties with plain accessors and add their own columns.
 * Implementing Serializable here lets the subclasses be serialized.
 */
package com.cyvedex.domain;

import com.simple.mybatis.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/**
 * Common columns of most row types: id, tenant, creation and update times, soft-delete flag.
 */
public class BaseDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Marks id as the key column for the annotation-driven mapper, so lookups and updates by id
     * use this field.
     */
    @Id
    private String id;
    private String appId;
    private Date createTime;
    private Date updateTime;
    /**
     * Boxed, so an object built in code stays null here until it is set.
     */
    private Boolean isDeleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
