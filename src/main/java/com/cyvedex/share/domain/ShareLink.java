/*
 * Maps a row of distribute_share_link that links a member id to a parent id within an app, stamped
 * with a creation time. It implements Serializable directly and declares its own @Id rather than
 * extending BaseDomain.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "distribute_share_link")
public class ShareLink implements Serializable {
    private static final long serialVersionUID = 3467024523002022644L;

    @Id
    private String id;

    /**
     * Set by callers; it has no default time.
     */
    private Date createTime;

    private String memberId;

    /**
     * Stored as a plain id; nothing here rejects a null parent or a parentId equal to memberId.
     */
    private String parentId;

    private String appId;

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAppId() {
        return appId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
