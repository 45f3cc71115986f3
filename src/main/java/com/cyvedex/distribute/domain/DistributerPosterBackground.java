/*
 * A row of distributer_poster_background, storing an image by url and serverId under a code. host
 * is marked @Transient, so the mapper ignores it and it stays null until code outside this class
 * sets it.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.domain.BaseDomain;

/**
 * Poster background image of an app, looked up by code. host is filled from the file server, not stored.
 */
@Table(name="distributer_poster_background")
public class DistributerPosterBackground extends BaseDomain implements Storable {
    private static final long serialVersionUID = 1279939632070881329L;
    /**
     * The lookup key for this background within its app.
     */
    private String code;
    private String url;
    private String serverId;
    /**
     * Not a column; it must be set after loading and before the background is used or shown.
     */
    @Transient
    private String host;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
