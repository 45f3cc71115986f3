/*
 * A plain holder for one friend row on a sharer's web page: the open id, binding and registration
 * times, profile image, appellation, commission, expiry and level. All fields are set and read
 * through accessors, with no validation and no derived values, and toString reports every field
 * through its getter.
 */
package com.cyvedex.share.model.response;

import com.cyvedex.member.model.HasOpenId;

import java.util.Date;

public class SharerFriendsWebPageResponse implements HasOpenId {
    private String openId;
    
    /**
     * bindTime and registTime are independent dates; nothing here enforces an order between them.
     */
    private Date bindTime;

    private Date registTime;

    private String headImage;

    private String appellation;

    /**
     * Because this is an Integer, it may be null if the caller never set it, and toString then
     * prints 'null'.
     */
    private Integer commission;

    /**
     * expireDays and expireTime are kept side by side with no check that they agree. Unlike the
     * customer response, no countdown text is derived from expireTime here.
     */
    private Integer expireDays;

    private Date expireTime;

    private Integer level;


    public String getOpenId() {
        return openId;
    }

    public Date getBindTime() {
        return bindTime;
    }

    public Date getRegistTime() {
        return registTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getAppellation() {
        return appellation;
    }

    public Integer getCommission() {
        return commission;
    }

    public Integer getExpireDays() {
        return expireDays;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public Integer getLevel() {
        return level;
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

    public void setExpireDays(Integer expireDays) {
        this.expireDays = expireDays;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "SharerFriendsWebPageResponse(openId=" + this.getOpenId() + ", bindTime=" + this.getBindTime()
                + ", registTime=" + this.getRegistTime() + ", headImage=" + this.getHeadImage() + ", appellation="
                + this.getAppellation() + ", commission=" + this.getCommission() + ", expireDays=" + this.getExpireDays()
                + ", expireTime=" + this.getExpireTime() + ", level=" + this.getLevel() + ")";
    }

}
