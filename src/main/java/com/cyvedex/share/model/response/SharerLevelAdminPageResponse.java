/*
 * A flat holder for one row of a sharer-level admin list, filled and read only through setters and
 * getters, with no constructor logic or validation. Compared with the single-level admin response,
 * it adds description and pointRate and has no goal fields.
 */
package com.cyvedex.share.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cyvedex.base.domain.Storable;

public class SharerLevelAdminPageResponse implements Storable {
    private String id;
    private String name;
    private String icon;
    private Integer level;
    /**
     * Jackson omits serverId from JSON output, so it stays on the server while the other fields,
     * including host, are serialized.
     */
    @JsonIgnore
    private String serverId;
    private String description;
    private Integer commissionRate;
    private Integer commissionRate2;
    /**
     * Every numeric field is an Integer, so any of them may be null if its setter was never
     * called.
     */
    private Integer pointRate;

    private String host;

    public String getId() {
        return id;
    }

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

    public void setId(String id) {
        this.id = id;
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
