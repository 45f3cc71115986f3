/*
 * Row type for the withdraw_progress table, mapped through the @Table annotation of the simple
 * mybatis library. It adds six string columns to the id, tenant, time and delete-flag columns
 * inherited from BaseDomain. The getters and setters only store and return values without checks,
 * so any value, null included, is kept as given.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * One step of a withdrawal; status is a WithdrawProgressStatusEnum value.
 */
@Table(name="withdraw_progress")
public class WithdrawProgress extends BaseDomain {
    /**
     * Fixed serial version for Java serialization, which BaseDomain opts into; changing it makes
     * instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 4405843793472883364L;
    private String withdrawId;
    private String operator;
    private String title;
    private String content;
    private String remark;
    private String status;

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
