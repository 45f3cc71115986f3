/*
 * Holds the sharer_config settings as a plain bean: two day counts, a chain mode string and a
 * maximum commission level, read and written with no checks or defaults.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="sharer_config")
public class SharerConfig extends BaseDomain {
	
	private static final long serialVersionUID = -7831701891249219059L;


	private Integer chainExpireDays;
	
	
	private Integer chainInsteadDays;
	
	
	/**
	 * Any String is stored; SharerChainModeEnum.get returns null for a code it does not know, so
	 * callers converting this value must handle that.
	 */
	private String chainMode;
	
	/**
	 * Boxed Integer; null when never set, and no range is enforced.
	 */
	private Integer maxCommissionLevel;

    public Integer getChainExpireDays() {
        return chainExpireDays;
    }

    public Integer getChainInsteadDays() {
        return chainInsteadDays;
    }

    public String getChainMode() {
        return chainMode;
    }

    public Integer getMaxCommissionLevel() {
        return maxCommissionLevel;
    }

    public void setChainExpireDays(Integer chainExpireDays) {
        this.chainExpireDays = chainExpireDays;
    }

    public void setChainInsteadDays(Integer chainInsteadDays) {
        this.chainInsteadDays = chainInsteadDays;
    }

    public void setChainMode(String chainMode) {
        this.chainMode = chainMode;
    }

    public void setMaxCommissionLevel(Integer maxCommissionLevel) {
        this.maxCommissionLevel = maxCommissionLevel;
    }
	
}
