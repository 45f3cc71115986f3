/*
 * Admin login account row, queried by appId; SysAccountService.create builds it and LoginService
 * reads it back by appId, username and type.
 */
package com.cyvedex.authority.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 后台账号：password 存盐与 SHA-256 摘要，type 为 SysAccountTypeEnum 的值，userId 为所属会员/分销员
 */
@Table(name = "sys_account")
public class SysAccount extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String username;
    /**
     * Holds the salt, a colon and 64 lowercase hex digits; set it only through
     * SysAccountService.hash, or matches returns false.
     */
    private String password;
    /**
     * Boxed, so a null type never equals the int type a login asks for.
     */
    private Integer type;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
