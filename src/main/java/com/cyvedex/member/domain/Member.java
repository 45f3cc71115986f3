/*
 * Row type for the member table, adding profile, contact and status columns to the BaseDomain
 * columns; the accessors store and return values without checks.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 会员
 */
@Table(name = "member")
public class Member extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String appellation;
    private String headImage;
    private Integer sex;
    /**
     * Stored on the member row itself; a mobile login is matched separately, through a
     * MemberAccount of type MOBILE that has the number as its username.
     */
    private String mobilePhoneNumber;
    private String number;
    /**
     * Holds a MemberIdentityEnum value, for example 1 for distributor; boxed, so null means no
     * identity is stored.
     */
    private Integer identity;
    /**
     * Boxed Boolean, so null is possible and is distinct from false; checks should compare against
     * Boolean.TRUE.
     */
    private Boolean isFrozen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public Boolean getIsFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(Boolean isFrozen) {
        this.isFrozen = isFrozen;
    }

}
