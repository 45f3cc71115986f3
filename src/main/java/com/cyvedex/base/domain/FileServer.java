package com.cyvedex.base.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A file server (object storage); id "1" is the default one.
 */
@Table(name = "file_server")
public class FileServer extends BaseDomain {
    private static final long serialVersionUID = 1L;

    /**
     * Base url that stored files' relative urls follow, e.g. https://... or file:/folder.
     */
    private String host;

    /**
     * Preferred base url for reading files, when set.
     */
    private String cdn;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
