/*
 * Serializable data holder for one member as shown in share views, with identity, profile, level,
 * amounts, parent and timestamps. It holds plain getters and setters with no checks, so every
 * field may be null until set. The id and openId are kept as separate strings. The parent is
 * stored twice, as parentId and as parentAppellation, and nothing here keeps the two in step. The
 * numeric and flag fields use wrapper types, so callers must handle null before unboxing.
 */
package com.cyvedex.share.model;

import java.io.Serializable;
import java.util.Date;

public class ShareMember implements Serializable{
    private static final long serialVersionUID = 7966609903505941619L;

    /**
     * Separate from openId below; the class never derives one from the other.
     */
    private String id;
    private String name;
    private String appellation;
    private String mobile;
    private String headImage;
    private Integer level;
    private String levelName;
    /**
     * Integer wrappers: amount, balanceAmount and memberAmount are null until set, and unboxing a
     * null one throws NullPointerException.
     */
    private Integer amount;
    private Integer balanceAmount;
    /**
     * Set on its own, apart from parentId; the class does not look it up or check that the two
     * match.
     */
    private String parentAppellation;
    private String parentId;
    private Date lastLoginTime;
    /**
     * Boolean wrapper with getIsFrozen and setIsFrozen, so bean tools see the property as
     * "isFrozen". Null means the flag was never set.
     */
    private Boolean isFrozen;
    private Integer memberAmount;
    private Date createTime;
    private String openId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppellation() {
        return appellation;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getBalanceAmount() {
        return balanceAmount;
    }

    public String getParentAppellation() {
        return parentAppellation;
    }

    public String getParentId() {
        return parentId;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public Boolean getIsFrozen() {
        return isFrozen;
    }

    public Integer getMemberAmount() {
        return memberAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBalanceAmount(Integer balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setParentAppellation(String parentAppellation) {
        this.parentAppellation = parentAppellation;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setIsFrozen(Boolean isFrozen) {
        this.isFrozen = isFrozen;
    }

    public void setMemberAmount(Integer memberAmount) {
        this.memberAmount = memberAmount;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
