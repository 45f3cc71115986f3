/*
 * Maps one row of distribute_bonus_flow: an order-related bonus entry that ties the order and its
 * amounts to the credited member, the ordering member and that member's parent, along with a
 * level, rate, status and award time. The persisted fields are plain values that are set and read
 * back unchanged. Nothing here computes amount from orderAmount and rate, so callers must fill in
 * each one. Five more fields are marked @Transient and carry names, head images and a supplier id
 * alongside the row. Jackson omits any null field, so a flow without those extras serializes
 * without them.
 */
package com.cyvedex.share.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.domain.BaseDomain;

import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Table(name = "distribute_bonus_flow")
public class BonusFlow extends BaseDomain{
    
    /**
     * Shares its value with Bonus; serialization only compares it against this class's own earlier
     * value.
     */
    private static final long serialVersionUID = -5756460663403459512L;
    
    // 收益说明
    private String detail;
    
    private String orderId;

    // 分佣会员编号
    private String memberId;

    // 门店ID
    private String storeId;

    // 商城ID
    private String appId;

    // 订单金额
    private Integer orderAmount;
    
    // 分佣金额
    private Integer amount;
    
    /**
     * An Integer like amount and orderAmount; this class does not derive it from them, so whatever
     * is set is what is stored.
     */
    private Integer balanceAmount;

    /**
     * A raw integer code; nothing here checks its range or maps it to a name, so any Integer, null
     * included, is kept.
     */
    private Integer type;
    
    // 分佣层级
    private Integer level;
    
    // 下单会员ID
    private String orderMemberId;
    
    // 订单来源的上级会员ID
    private String orderParentId;
    
    // 领取状态
    private Integer status;
    
    // 奖励领取时间
    private Date awardTime;

    // 分佣比例
    private Double rate;

    // 领奖来源
    private Integer sourceType;

    @Transient
    private String memberName;
    @Transient
    private String headImage;
    @Transient
    private String parentMemberName;
    @Transient
    private String parentHeadImage;
    
    @Transient
    private String supplierId;

    public String getDetail() {
        return detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Reads this class's own appId field in place of BaseDomain's.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getBalanceAmount() {
        return balanceAmount;
    }

    public Integer getType() {
        return type;
    }

    public Integer getLevel() {
        return level;
    }

    public String getOrderMemberId() {
        return orderMemberId;
    }

    public String getOrderParentId() {
        return orderParentId;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this entity too.
     */
    public Date getAwardTime() {
        return awardTime;
    }

    /**
     * The rate is a Double while the amounts are Integer; any conversion between them is left to
     * the caller.
     */
    public Double getRate() {
        return rate;
    }

    public Integer getSourceType() {
        return sourceType;
    }
    
    public String getMemberName() {
        return memberName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getParentMemberName() {
        return parentMemberName;
    }

    public String getParentHeadImage() {
        return parentHeadImage;
    }
    
    public String getSupplierId() {
        return supplierId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBalanceAmount(Integer balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setOrderMemberId(String orderMemberId) {
        this.orderMemberId = orderMemberId;
    }

    public void setOrderParentId(String orderParentId) {
        this.orderParentId = orderParentId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Stores the given Date reference without copying it, so later changes the caller makes to
     * that Date show up here.
     */
    public void setAwardTime(Date awardTime) {
        this.awardTime = awardTime;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
    
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setParentMemberName(String parentMemberName) {
        this.parentMemberName = parentMemberName;
    }

    public void setParentHeadImage(String parentHeadImage) {
        this.parentHeadImage = parentHeadImage;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Builds the text from the getters, transient fields included; null values print as "null"
     * through string concatenation.
     */
    @Override
    public String toString() {
        return "BonusFlow("
                + "detail=" + getDetail() 
                + ", orderId=" + getOrderId() 
                + ", memberId=" + getMemberId() 
                + ", storeId=" + getStoreId() 
                + ", appId=" + getAppId() 
                + ", orderAmount=" + getOrderAmount() 
                + ", amount=" + getAmount() 
                + ", balanceAmount=" + getBalanceAmount() 
                + ", type=" + getType() 
                + ", level=" + getLevel() 
                + ", orderMemberId=" + getOrderMemberId() 
                + ", orderParentId=" + getOrderParentId() 
                + ", status=" + getStatus() 
                + ", awardTime=" + getAwardTime() 
                + ", rate=" + getRate() 
                + ", sourceType=" + getSourceType()
                + ", memberName=" + getMemberName() 
                + ", headImage=" + getHeadImage()
                + ", parentMemberName=" + getParentMemberName()
                + ", parentHeadImage=" + getParentHeadImage()
                + ", supplierId=" + getSupplierId()
                + ")";
    }    
}
