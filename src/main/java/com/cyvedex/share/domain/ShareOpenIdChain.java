/*
 * Maps a row of share_open_id_chain that records an open id together with the open id above it,
 * whether that upper sharer is the root, its level, and the url that produced the share. It also
 * keeps day counts and Date fields named expire and instead. The day and Date fields are set
 * independently, so nothing here recalculates one from the other. Like ShareLink, it implements
 * Serializable and declares its own @Id.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "share_open_id_chain")
public class ShareOpenIdChain implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Id
	private String id;
	private Date createTime;
	private String openId;
	private String upperOpenId;
	/**
	 * A Boolean object, so null is possible besides true and false, and unboxing a null throws.
	 */
	private Boolean upperSharerIsRoot;
	private Integer upperSharerLevel;
	
	// 产生分享的链接
	private String url;
	
	/**
	 * expireDays and insteadDays are Integer counts that stay unchanged when expireTime or
	 * insteadTime is set.
	 */
	private Integer expireDays;
	private Integer insteadDays;
	/**
	 * Absolute Date values whose getters return the stored reference, so mutating that Date
	 * changes this entity.
	 */
	private Date expireTime;
	private Date insteadTime;
	
	private String appId;

	public String getId() {
		return id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getOpenId() {
		return openId;
	}

	public String getUpperOpenId() {
		return upperOpenId;
	}

	public Boolean getUpperSharerIsRoot() {
		return upperSharerIsRoot;
	}

	public Integer getUpperSharerLevel() {
		return upperSharerLevel;
	}

	public String getUrl() {
		return url;
	}

	public Integer getExpireDays() {
		return expireDays;
	}

	public Integer getInsteadDays() {
		return insteadDays;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public Date getInsteadTime() {
		return insteadTime;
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

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setUpperOpenId(String upperOpenId) {
		this.upperOpenId = upperOpenId;
	}

	public void setUpperSharerIsRoot(Boolean upperSharerIsRoot) {
		this.upperSharerIsRoot = upperSharerIsRoot;
	}

	public void setUpperSharerLevel(Integer upperSharerLevel) {
		this.upperSharerLevel = upperSharerLevel;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExpireDays(Integer expireDays) {
		this.expireDays = expireDays;
	}

	public void setInsteadDays(Integer insteadDays) {
		this.insteadDays = insteadDays;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public void setInsteadTime(Date insteadTime) {
		this.insteadTime = insteadTime;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
