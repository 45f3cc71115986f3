/*
 * A row of distributer_material that holds a title and content stored under a code. This class
 * only carries the values and does no lookup or checking of its own.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * Material text of an app, looked up by code.
 */
@Table(name="distributer_material")
public class DistributerMaterial extends BaseDomain {
    private static final long serialVersionUID = -1926245660628247928L;
    /**
     * The lookup key for this material within its app.
     */
    private String code;
    private String title;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
