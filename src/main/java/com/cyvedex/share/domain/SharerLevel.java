/*
 * Holds one row of the sharer_level table as a plain bean: display fields, an Integer level, two
 * Integer commission rates and a point rate, all set and read with no validation. It also
 * implements Storable, and one field, host, is marked @Transient, which sets it apart from the
 * rest.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.domain.BaseDomain;

@Table(name="sharer_level")
public class SharerLevel extends BaseDomain implements Storable{
    private static final long serialVersionUID = -2738914613707657125L;

	private String name;

    private String icon;

    /**
     * Boxed Integer; nothing here ties it to Sharer.level or keeps levels unique.
     */
    private Integer level;

    private String serverId;
    
    private String description;

    /**
     * This class gives no unit or range for the rate, and an unset rate reads back as null.
     */
    private Integer commissionRate;

    private Integer commissionRate2;

    private Integer pointRate;
    
    @Transient
    private String host;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getLevel() {
        return level;
    }

    public String getServerId() {
        return serverId;
    }

    public String getDescription() {
		return description;
	}

	public Integer getCommissionRate() {
        return commissionRate;
    }

    public Integer getCommissionRate2() {
        return commissionRate2;
    }

    public Integer getPointRate() {
        return pointRate;
    }

    public String getHost() {
        return host;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setDescription(String description) {
		this.description = description;
	}

	public void setCommissionRate(Integer commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCommissionRate2(Integer commissionRate2) {
        this.commissionRate2 = commissionRate2;
    }

    public void setPointRate(Integer pointRate) {
        this.pointRate = pointRate;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
