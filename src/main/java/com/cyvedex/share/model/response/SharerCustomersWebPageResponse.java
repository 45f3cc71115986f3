/*
 * Carries one customer row for a sharer's web page and turns two stored deadlines into readable
 * countdown text. Callers fill the fields through setters. On each call, getExpireDescription and
 * getInsteadDescription measure the gap between expireTime or insteadTime and the current clock,
 * pick a day, hour or minute unit, and write the text back into the matching field before
 * returning it. Because toString calls both getters, it shows freshly computed text too, and both
 * times must be set before either getter or toString is used.
 */
package com.cyvedex.share.model.response;

import com.cyvedex.member.model.HasOpenId;

import java.util.Date;

public class SharerCustomersWebPageResponse implements HasOpenId {
    private String appellation;

    private String headImage;

    private Integer amount;

    private String openId;

    /**
     * Stored independently of expireTime; nothing here derives one from the other.
     */
    private Integer expireDays;

    private Date expireTime;

    private String expireDescription;
    
    private Integer insteadDays;

    private Date insteadTime;

    private String insteadDescription;

    private Integer level;
    
    /**
     * 获取有效期描述
     * 剩余不足一分钟（含已过期）时显示"稍后即将过期"
     * @return
     */
    public String getExpireDescription() {
        Date now = new Date();
        // Units are tested from largest to smallest with a strict '>' and the quotient is
        // truncated. For example, 90 minutes left (5,400,000 ms) fails the day test, passes the
        // hour test and gives 5400000 / 3600000 = 1, so the text is '有效期1小时'. Exactly one day left
        // falls to the hour branch and shows 24 hours.
        long oneDay = 24 * 60 * 60 * 1000;
        long remain = expireTime.getTime() - now.getTime();
        if(remain > oneDay) {
            int remainDay = (int)(remain / oneDay);
            expireDescription = "有效期" + remainDay + "天";
        }else {
            long oneHour = 60 * 60 * 1000;
            if(remain > oneHour) {
                int remainHour = (int)(remain / oneHour);
                expireDescription = "有效期" + remainHour + "小时";
            }else {
                long oneMinute = 60 * 1000;
                if(remain > oneMinute) {
                    int remainMinute = (int)(remain / oneMinute);
                    expireDescription = "有效期" + remainMinute + "分钟";
                }else {
                    expireDescription = "稍后即将过期";
                }
            }
        }
        return expireDescription;
    }

    /**
     * Uses the same day, hour and minute ladder as the expiry text, applied to insteadTime, but
     * the last branch splits on sign. Any negative remainder reads '现在可被抢客', while 0 up to one
     * minute reads '稍后可被抢客'. Any value stored through setInsteadDescription is replaced on every
     * call.
     */
    public String getInsteadDescription() {
        Date now = new Date();
        long oneDay = 24 * 60 * 60 * 1000;
        long remain = insteadTime.getTime() - now.getTime();
        if(remain > oneDay) {
            int remainDay = (int)(remain / oneDay);
            insteadDescription = remainDay + "天后可被抢客";
        }else {
            long oneHour = 60 * 60 * 1000;
            if(remain > oneHour) {
                int remainHour = (int)(remain / oneHour);
                insteadDescription = remainHour + "小时后可被抢客";
            }else {
                long oneMinute = 60 * 1000;
                if(remain > oneMinute) {
                    int remainMinute = (int)(remain / oneMinute);
                    insteadDescription = remainMinute + "分钟后可被抢客";
                }else {
                    if(remain < 0) {
                        insteadDescription = "现在可被抢客";
                    }else {
                        insteadDescription = "稍后可被抢客";
                    }
                }
            }
        }
        return insteadDescription;
    }
	

	public String getAppellation() {
		return appellation;
	}

	public String getHeadImage() {
		return headImage;
	}

	public Integer getAmount() {
		return amount;
	}

	public String getOpenId() {
		return openId;
	}

	public Integer getExpireDays() {
		return expireDays;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public Integer getInsteadDays() {
		return insteadDays;
	}

	public Date getInsteadTime() {
		return insteadTime;
	}

	public Integer getLevel() {
		return level;
	}

	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setExpireDays(Integer expireDays) {
		this.expireDays = expireDays;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * A value set here is overwritten as soon as getExpireDescription runs, so it only lasts until
	 * the next read.
	 */
	public void setExpireDescription(String expireDescription) {
		this.expireDescription = expireDescription;
	}

	public void setInsteadDays(Integer insteadDays) {
		this.insteadDays = insteadDays;
	}

	public void setInsteadTime(Date insteadTime) {
		this.insteadTime = insteadTime;
	}

	public void setInsteadDescription(String insteadDescription) {
		this.insteadDescription = insteadDescription;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "SharerCustomersWebPageResponse(appellation=" + this.getAppellation() + ", headImage="
				+ this.getHeadImage() + ", amount=" + this.getAmount() + ", openId=" + this.getOpenId()
				+ ", expireDays=" + this.getExpireDays() + ", expireTime=" + this.getExpireTime()
				+ ", expireDescription=" + this.getExpireDescription() + ", insteadDays=" + this.getInsteadDays()
				+ ", insteadTime=" + this.getInsteadTime() + ", insteadDescription=" + this.getInsteadDescription()
				+ ", level=" + this.getLevel() + ")";
	}	
}
