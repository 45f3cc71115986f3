/*
 * Plain data holder for one friend row on a web page, with openId, bind and registration times,
 * head image, appellation and commission. It implements HasOpenId so that code typed against that
 * interface can process it.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.member.model.HasOpenId;

import java.util.Date;

public class DistributerFriendsWebPageResponse implements HasOpenId {
    private String openId;
    /**
     * bindTime and registTime are independent Date references stored without copying, and nothing
     * here orders one before the other.
     */
    private Date bindTime;
    private Date registTime;
    private String headImage;
    private String appellation;
    /**
     * A boxed Integer, so commission stays null until it is set.
     */
    private Integer commission;

    public String getOpenId() {
        return this.openId;
    }

    public Date getBindTime() {
        return this.bindTime;
    }

    public Date getRegistTime() {
        return this.registTime;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public String getAppellation() {
        return this.appellation;
    }

    public Integer getCommission() {
        return this.commission;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public void setRegistTime(Date registTime) {
        this.registTime = registTime;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setCommission(Integer commission) {
        this.commission = commission;
    }

    /**
     * Dates are appended through Date.toString, so they print in the JVM's default time zone, and
     * null fields print as "null".
     */
    public String toString() {
        return new StringBuilder().append("DistributerFriendsWebPageResponse(openId=").append(getOpenId()).append(", bindTime=").append(getBindTime()).append(", registTime=").append(getRegistTime()).append(", headImage=").append(getHeadImage()).append(", appellation=").append(getAppellation()).append(", commission=").append(getCommission()).append(")").toString();
    }
}
