package com.cyvedex.base.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A feature an app has switched on; a non-deleted row with the code means open.
 */
@Table(name = "app_ability")
public class AppAbility extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
