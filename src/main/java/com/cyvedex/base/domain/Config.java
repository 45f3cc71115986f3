/*
 * Row of per-app settings: code holds a ConfigEnum name and value holds its text; ConfigService
 * returns the most recently updated live row for a code.
 */
package com.cyvedex.base.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * Per-app key/value setting, looked up by code.
 */
@Table(name = "config")
public class Config extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String code;

    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
