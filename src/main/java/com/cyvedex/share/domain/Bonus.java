/*
 * Maps a row of the distribute_bonus table holding a member's bonus total and bonus amount for a
 * store and app. Jackson leaves null fields out of JSON, and toString prints all five fields
 * through their getters.
 */
package com.cyvedex.share.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Table(name = "distribute_bonus")
public class Bonus extends BaseDomain{
    
    /**
     * Same value as BonusFlow's serialVersionUID; it only has to stay fixed for this class for
     * earlier serialized forms to remain compatible.
     */
    private static final long serialVersionUID = -5756460663403459512L;
    
    /**
     * Public string constant "0", offered to other code under the name TOTAL_ID.
     */
    public static final String TOTAL_ID = "0";
    
    private String memberId;
    
    // 分红总金额
    private Integer totalAmount;
    
    // 分红金额
    private Integer amount;
    
    private String storeId;
    
    private String appId;

    public String getMemberId() {
        return memberId;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }


    public Integer getAmount() {
        return amount;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Overrides the BaseDomain accessor so appId comes from this class's own field.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }


    public void setAmount(Integer amount) {
        this.amount = amount;
    }


    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }


    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "Bonus("
                + "memberId=" + getMemberId() 
                + ", totalAmount=" + getTotalAmount() 
                + ", amount=" + getAmount() 
                + ", storeId=" + getStoreId()
                + ", appId=" + getAppId() 
                + ")";
    }    
}
