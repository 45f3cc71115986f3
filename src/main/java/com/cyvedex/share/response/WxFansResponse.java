/*
 * Serializable value holder for one fan or member entry: id, display name, head image, app id,
 * creation time, member id, level, identity and level icon URL. Jackson writes only the fields
 * that are set, and toString prints every field through its getter.
 */
package com.cyvedex.share.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

/**
 * With NON_NULL, Jackson drops any property whose value is null. A fan with no level, identity or
 * icon URL set therefore sends no such keys at all, rather than sending them as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WxFansResponse implements Serializable{

    /**
     * Fixed version id, so serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5732303163851003310L;
    
    private String id;
    private String appellation;
    private String headImage;
    private String appId;
    private Date createTime;
    private String memberId;
    /**
     * Level and identity are boxed Integers, so "not set" stays null and is left out of the JSON
     * instead of defaulting to 0.
     */
    private Integer level;
    private Integer identity;
	private String levelIconUrl;
	public String getId() {
		return id;
	}
	public String getAppellation() {
		return appellation;
	}
	public String getHeadImage() {
		return headImage;
	}
	public String getAppId() {
		return appId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public String getMemberId() {
		return memberId;
	}
	public Integer getLevel() {
		return level;
    }
    public Integer getIdentity() {
		return identity;
	}
	public String getLevelIconUrl() {
		return levelIconUrl;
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
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setLevel(Integer level) {
		this.level = level;
    }
    public void setIdentity(Integer identity) {
		this.identity = identity;
	}
	public void setLevelIconUrl(String levelIconUrl) {
		this.levelIconUrl = levelIconUrl;
	}
	/**
	 * Builds the text from the getters, not the fields, so a subclass that overrides a getter
	 * changes this output too.
	 */
	public String toString() {
		return "WxFansResponse(id=" + this.getId() + ", appellation=" + this.getAppellation() + ", headImage=" + this.getHeadImage() + ", appId=" + this.getAppId() + ", createTime=" + this.getCreateTime() + ", memberId=" + this.getMemberId() + ", level=" + this.getLevel() + ", identity=" + this.getIdentity() + ", levelIconUrl=" + this.getLevelIconUrl() + ")";
	}

}
