/*
 * Holds commission settings mapped to distributer_commission_config. For each of three sources
 * (activity, course and order) it keeps a Rate1 value and a FrozenHours value. It also keeps
 * withdrawal figures (minimum amount, poundage rate, minimum poundage), a transfer way and two
 * Boolean switches. Only getters and setters exist, so nothing here sets defaults, checks ranges
 * or applies a rate.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="distributer_commission_config")
public class DistributerCommissionConfig extends BaseDomain {

    private static final long serialVersionUID = 958416882891772557L;

    /**
     * Rates are plain Integers with no unit stated in this class; read how callers divide them
     * before changing one.
     */
    private Integer activityCommissionRate1;

    /**
     * Each source has its own frozen-hours value beside its rate, so the three sources can be
     * configured separately.
     */
    private Integer activityCommissionFrozenHours;

    private Integer courseCommissionRate1;

    private Integer courseCommissionFrozenHours;

    private Integer orderCommissionRate1;

    private Integer orderCommissionFrozenHours;

    /**
     * Minimum withdrawal, poundage rate and minimum poundage are stored apart; the class never
     * combines them.
     */
    private Integer minWithdrawAmount;

    private Integer poundageRate;

    private Integer minPoundage;

    /**
     * 同一分销员既是上级分销员也是推荐分销员的情况下，是否同时给上级和推荐奖励
     */
    private Boolean giveDistributerAndSharerCommissionAtSameTime;

    /**
     * Transfer way is free text; no allowed values are enforced here.
     */
    private String transferWay;

    /**
     * Only the order source has an audit switch in this class; activity and course have none.
     */
    private Boolean orderCommissionNeedAudit;

	public Integer getActivityCommissionRate1() {
		return activityCommissionRate1;
	}

	public Integer getActivityCommissionFrozenHours() {
		return activityCommissionFrozenHours;
	}

	public Integer getCourseCommissionRate1() {
		return courseCommissionRate1;
	}

	public Integer getCourseCommissionFrozenHours() {
		return courseCommissionFrozenHours;
	}

	public Integer getOrderCommissionRate1() {
		return orderCommissionRate1;
	}

	public Integer getOrderCommissionFrozenHours() {
		return orderCommissionFrozenHours;
	}

	public Integer getMinWithdrawAmount() {
		return minWithdrawAmount;
	}

	public Integer getPoundageRate() {
		return poundageRate;
	}

	public Integer getMinPoundage() {
		return minPoundage;
	}

	/**
	 * Returns a boxed Boolean that is null when unset, and using it directly in an if then throws
	 * NullPointerException on unboxing.
	 */
	public Boolean getGiveDistributerAndSharerCommissionAtSameTime() {
		return giveDistributerAndSharerCommissionAtSameTime;
	}

	public String getTransferWay() {
		return transferWay;
	}

	public Boolean getOrderCommissionNeedAudit() {
		return orderCommissionNeedAudit;
	}

	public void setActivityCommissionRate1(Integer activityCommissionRate1) {
		this.activityCommissionRate1 = activityCommissionRate1;
	}

	public void setActivityCommissionFrozenHours(Integer activityCommissionFrozenHours) {
		this.activityCommissionFrozenHours = activityCommissionFrozenHours;
	}

	public void setCourseCommissionRate1(Integer courseCommissionRate1) {
		this.courseCommissionRate1 = courseCommissionRate1;
	}

	public void setCourseCommissionFrozenHours(Integer courseCommissionFrozenHours) {
		this.courseCommissionFrozenHours = courseCommissionFrozenHours;
	}

	public void setOrderCommissionRate1(Integer orderCommissionRate1) {
		this.orderCommissionRate1 = orderCommissionRate1;
	}

	public void setOrderCommissionFrozenHours(Integer orderCommissionFrozenHours) {
		this.orderCommissionFrozenHours = orderCommissionFrozenHours;
	}

	public void setMinWithdrawAmount(Integer minWithdrawAmount) {
		this.minWithdrawAmount = minWithdrawAmount;
	}

	public void setPoundageRate(Integer poundageRate) {
		this.poundageRate = poundageRate;
	}

	public void setMinPoundage(Integer minPoundage) {
		this.minPoundage = minPoundage;
	}

	/**
	 * Accepts null as well as true or false, so callers reading the flag must handle all three.
	 */
	public void setGiveDistributerAndSharerCommissionAtSameTime(Boolean giveDistributerAndSharerCommissionAtSameTime) {
		this.giveDistributerAndSharerCommissionAtSameTime = giveDistributerAndSharerCommissionAtSameTime;
	}

	public void setTransferWay(String transferWay) {
		this.transferWay = transferWay;
	}

	public void setOrderCommissionNeedAudit(Boolean orderCommissionNeedAudit) {
		this.orderCommissionNeedAudit = orderCommissionNeedAudit;
	}
    
}
