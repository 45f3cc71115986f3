/*
 * Maps a row that links an app to one selected become-condition; BaseDomain supplies the id, app,
 * timestamps and deleted flag.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * One chosen become-condition of an app (appId from BaseDomain).
 */
@Table(name="sharer_become_condition_config")
public class SharerBecomeConditionConfig extends BaseDomain {

	private static final long serialVersionUID = 2917542281613503872L;

	/**
	 * Id of the condition this app has chosen.
	 */
	private String conditionId;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

}
