/*
 * A row of distributer_account that ties one login to a distributer through distributerId. A
 * distributer can have one row for each account type, each holding the password as given. This
 * class has only fields and accessors.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * Login account of a distributer: username is the mobile for MOBILE accounts and the openId for WECHAT ones.
 */
@Table(name="distributer_account")
public class DistributerAccount extends BaseDomain {
    private static final long serialVersionUID = -3125439412777020266L;
    /**
     * The id of the distributer that owns this login.
     */
    private String distributerId;
    private String username;
    private String password;
    // AccountTypeEnum value
    private Integer type;

    public String getDistributerId() {
        return distributerId;
    }

    public void setDistributerId(String distributerId) {
        this.distributerId = distributerId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
