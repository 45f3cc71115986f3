/*
 * Maps a row of distribute_bonus_withdraw_progress: one timestamped status entry with an operator
 * and remarks, tied by bonusWithdrawId to a withdrawal. Unlike the BaseDomain entities, it
 * implements Serializable itself and declares its own @Id field. BonusWithdraw carries a list of
 * these, and both render status text through BonusWithdrawStatus.getDesc, so they share the same
 * status codes.
 */
package com.cyvedex.share.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;
import com.cyvedex.share.enums.BonusWithdrawStatus;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Table(name = "distribute_bonus_withdraw_progress")
public class BonusWithdrawProgress implements Serializable{
    private static final long serialVersionUID = 5245554866032447685L;

    @Id
    private String id;

    /**
     * A plain string reference; nothing here checks that a matching withdrawal exists.
     */
    private String bonusWithdrawId;

    /**
     * createTime is not filled in automatically; it stays null until it is set.
     */
    private Date createTime;

    private String operator;

    private Integer status;
    
    private String remarks;
    
    /**
     * Computed on each call from status, and serialized by Jackson as statusName, which is omitted
     * when null.
     */
    public String getStatusName(){
        return BonusWithdrawStatus.getDesc(status);
    }

    public String getId() {
        return id;
    }

    public String getBonusWithdrawId() {
        return bonusWithdrawId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getOperator() {
        return operator;
    }

    public Integer getStatus() {
        return status;
    }
    
    public String getRemarks() {
        return remarks;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBonusWithdrawId(String bonusWithdrawId) {
        this.bonusWithdrawId = bonusWithdrawId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
    
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "BonusWithdrawProgress("
                + "id=" + getId() 
                + ", bonusWithdrawId=" + getBonusWithdrawId() 
                + ", createTime=" + getCreateTime() 
                + ", operator=" + getOperator() 
                + ", status=" + getStatus() 
                + ", remarks=" + getRemarks()
                + ")";
    }
}
