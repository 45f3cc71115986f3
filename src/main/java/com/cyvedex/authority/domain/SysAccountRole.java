package com.cyvedex.authority.domain;

import com.simple.mybatis.annotation.Table;
import java.io.Serializable;

/**
 * 后台账号与角色的关联; a link row keyed by account and role, with no id of its own
 */
@Table(name = "sys_account_role")
public class SysAccountRole implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountId;
    private String roleId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

}
