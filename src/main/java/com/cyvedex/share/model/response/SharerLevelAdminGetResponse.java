/*
 * Combines a sharer level and its condition into one admin response. The two-argument constructor
 * copies id, icon, name, both commission rates, level number and serverId from the level, and
 * goalType and goalQuantity from the condition. The no-argument constructor and the setters let
 * the same object be built field by field instead. Neither constructor fills host, so it stays
 * null until setHost is called.
 */
package com.cyvedex.share.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.domain.SharerLevelCondition;

public class SharerLevelAdminGetResponse implements Storable {
    private String id;
    private String icon;
    private String name;
    private String goalType;
    private Integer goalQuantity;
    private Integer commissionRate;
    /**
     * Copied alongside commissionRate with no relation checked between the two.
     */
    private Integer commissionRate2;
    private Integer level;
    private String host;
    /**
     * Jackson leaves this property out of serialized JSON, so server code can read serverId
     * through getServerId but clients never receive it.
     */
    @JsonIgnore
    private String serverId;

    public SharerLevelAdminGetResponse() {
        
    }

    /**
     * Neither argument is null-checked; a null levelDb or levelConditionDb throws
     * NullPointerException at its first getter call.
     */
    public SharerLevelAdminGetResponse(SharerLevel levelDb, SharerLevelCondition levelConditionDb) {
        this.id = levelDb.getId();
        this.icon = levelDb.getIcon();
        this.name = levelDb.getName();
        this.goalType = levelConditionDb.getGoalType();
        this.goalQuantity = levelConditionDb.getGoalQuantity();
        this.commissionRate = levelDb.getCommissionRate();
        this.commissionRate2 = levelDb.getCommissionRate2();
        this.level = levelDb.getLevel();
        this.serverId = levelDb.getServerId();
    }


	public String getId() {
		return id;
	}


	public String getIcon() {
		return icon;
	}


	public String getName() {
		return name;
	}


	public String getGoalType() {
		return goalType;
	}


	public Integer getGoalQuantity() {
		return goalQuantity;
	}


	public Integer getCommissionRate() {
		return commissionRate;
	}


	public Integer getCommissionRate2() {
		return commissionRate2;
	}


	public Integer getLevel() {
		return level;
	}

	public String getHost() {
		return host;
	}

	public String getServerId() {
		return serverId;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setGoalType(String goalType) {
		this.goalType = goalType;
	}


	public void setGoalQuantity(Integer goalQuantity) {
		this.goalQuantity = goalQuantity;
	}


	public void setCommissionRate(Integer commissionRate) {
		this.commissionRate = commissionRate;
	}


	public void setCommissionRate2(Integer commissionRate2) {
		this.commissionRate2 = commissionRate2;
	}


	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setHost(String host) {
		this.host = host;
	}


	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
