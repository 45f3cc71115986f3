/*
 * Links one login identity to a member: each row holds one username of one account type and the id
 * of its member, so a member can have one row per type.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 会员的登录账号：username 为小程序/公众号 openId、unionId 或手机号，type 为 AccountTypeEnum 的值
 */
@Table(name = "member_account")
public class MemberAccount extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * Boxed Integer holding AccountTypeEnum.value(), for example 3 for a mini program account.
     */
    private Integer type;
    private String memberId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
