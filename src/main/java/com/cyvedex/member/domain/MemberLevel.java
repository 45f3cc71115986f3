/*
 * Row type for member_level. The same columns describe a level whether the row is a definition or
 * a member's assignment, so queries must filter on memberId to get one kind.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 会员等级：memberId 为空的行是应用的等级定义，memberId 有值的行是该会员的等级
 */
@Table(name = "member_level")
public class MemberLevel extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String iconUrl;
    /**
     * Boxed Integer, so rows may hold null here and comparisons must guard against it.
     */
    private Integer level;
    /**
     * Holds a MemberIdentityEnum value, as the identity column of Member does.
     */
    private Integer identity;
    private String memberId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
