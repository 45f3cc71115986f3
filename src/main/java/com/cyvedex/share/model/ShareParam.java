/*
 * Request-scoped share parameters carried as typed fields on top of Bootmap's own map entries. The
 * setters only assign the Java fields. DefaultShareFilter fills openId, parentId and shareId. It
 * leaves appId null and isChain false.
 */
package com.cyvedex.share.model;

import com.simple.mybatis.Bootmap;

public class ShareParam extends Bootmap {

	private static final long serialVersionUID = -435088928810395942L;
	private String openId;
	private String shareId;
	private String parentId;
	/**
	 * Primitive boolean that defaults to false; the accessors are isChain and setChain.
	 */
	private boolean isChain;
	private String appId;

	public String getOpenId() {
		return openId;
	}

	public String getShareId() {
		return shareId;
	}

	public String getParentId() {
		return parentId;
	}

	public boolean isChain() {
		return isChain;
	}

	public String getAppId() {
		return appId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setChain(boolean isChain) {
		this.isChain = isChain;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
