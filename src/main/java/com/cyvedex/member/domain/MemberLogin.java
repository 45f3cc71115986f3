/*
 * Row type for member_login: one row per login holding only the member id, so counting or ordering
 * logins relies on the inherited createTime.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 会员登录记录，createTime 为登录时间
 */
@Table(name = "member_login")
public class MemberLogin extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
