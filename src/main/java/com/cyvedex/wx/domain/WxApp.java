/*
 * Persistent wx_app row describing one WeChat app: its display name, its service type and its
 * WeChat credentials, with plain getters and setters.
 */
package com.cyvedex.wx.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A WeChat app (official account or mini program) of a tenant.
 */
@Table(name = "wx_app")
public class WxApp extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * WxAppServiceTypeEnum value.
     */
    private Integer serviceType;

    /**
     * The WeChat appid and secret of this app.
     */
    private String wxAppId;

    /**
     * Kept next to wxAppId; the test fixture writes both columns together.
     */
    private String wxAppSecret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }
}
