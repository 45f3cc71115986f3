package com.cyvedex.share.domain;

import com.cyvedex.distribute.domain.DistributeOpenIdLink;
import com.simple.mybatis.annotation.Table;

/**
 * A share link from an openId to its upper openId: the distribute link's fields plus the app.
 */
@Table(name = "share_open_id_link")
public class ShareOpenIdLink extends DistributeOpenIdLink {
    private static final long serialVersionUID = -2385410744271933467L;

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
