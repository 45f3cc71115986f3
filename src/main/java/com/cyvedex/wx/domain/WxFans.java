/*
 * Persistent wx_fans row holding a fan's head image and appellation through plain accessors.
 */
package com.cyvedex.wx.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A WeChat fan; id is the open id.
 */
@Table(name = "wx_fans")
public class WxFans extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String headImage;

    private String appellation;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }
}
