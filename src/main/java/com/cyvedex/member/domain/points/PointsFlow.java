/*
 * Row type for points_flow: a ledger of signed point amounts per user, each linked by businessId
 * and businessType to the record that caused it.
 */
package com.cyvedex.member.domain.points;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 积分流水：收入为正、扣减为负
 */
@Table(name = "points_flow")
public class PointsFlow extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * Signed: a reward of 10 points is stored as 10, and a deduction of 10 as -10.
     */
    private Integer amount;
    private String detail;
    /**
     * Holds a PointsTypeEnum value, income or deduct, which matches the sign of amount.
     */
    private String type;
    private String businessId;
    /**
     * Holds a PointsBusinessTypeEnum value such as invite_activity_sign.
     */
    private String businessType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

}
