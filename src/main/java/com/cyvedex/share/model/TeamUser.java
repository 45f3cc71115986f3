/*
 * Serializable data holder for one user row in a team listing. It has plain getters and setters
 * with no checks. amount and teamCount start at 0 rather than null, so a fresh row reads as empty
 * counts. They become null only if a setter is passed null. The other fields are null until set.
 */
package com.cyvedex.share.model;

import java.io.Serializable;
import java.util.Date;

public class TeamUser implements Serializable {
	private static final long serialVersionUID = 7966609903505941619L;

	private String userId;
	private String appellation;
	private String headImage;
	private Date partakeTime;
	/**
	 * Starting at 0 lets callers unbox these counts safely unless a setter later stores null.
	 */
	private Integer amount = 0;
	private Integer teamCount = 0;

	public String getUserId() {
		return userId;
	}

	public String getAppellation() {
		return appellation;
	}

	public String getHeadImage() {
		return headImage;
	}

	public Date getPartakeTime() {
		return partakeTime;
	}

	public Integer getAmount() {
		return amount;
	}

	public Integer getTeamCount() {
		return teamCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setPartakeTime(Date partakeTime) {
		this.partakeTime = partakeTime;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setTeamCount(Integer teamCount) {
		this.teamCount = teamCount;
	}
}
