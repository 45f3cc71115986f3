/*
 * Maps a row of default_platform_sharer that pairs an app id with a sharer id and that sharer's
 * open id. Unlike the other entities here, it neither extends BaseDomain nor implements
 * Serializable, and it carries no Jackson inclusion rule.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

@Table(name = "default_platform_sharer")
public class DefaultPlatformSharer {
    @Id
    private String id;
    
    private String appId;
    
    private String sharerId;
    
    private String sharerOpenId;

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getSharerId() {
        return sharerId;
    }

    public String getSharerOpenId() {
        return sharerOpenId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSharerId(String sharerId) {
        this.sharerId = sharerId;
    }

    public void setSharerOpenId(String sharerOpenId) {
        this.sharerOpenId = sharerOpenId;
    }
}
