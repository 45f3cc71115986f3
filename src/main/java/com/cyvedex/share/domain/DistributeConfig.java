/*
 * Maps distribute_config: three Double share-level rates and an Integer level count. The class
 * only stores these values; no rule here ties shareLevelCount to how many rates are used or checks
 * that the rates fall within a range.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name = "distribute_config")
public class DistributeConfig extends BaseDomain{
    private static final long serialVersionUID = -7831701891249219059L;
    
    /**
     * String constant equal to the class's simple name.
     */
    public static final String CACHE_PRE = "DistributeConfig";
    
    /**
     * A Double, so null is possible, and unboxing a null for arithmetic throws a
     * NullPointerException; callers must check it first.
     */
    private Double shareLevelRate1;
    
    private Double shareLevelRate2;
    
    private Double shareLevelRate3;
    
    private Integer shareLevelCount;

    public Double getShareLevelRate1() {
        return shareLevelRate1;
    }

    public Double getShareLevelRate2() {
        return shareLevelRate2;
    }

    public Double getShareLevelRate3() {
        return shareLevelRate3;
    }
    
    public Integer getShareLevelCount() {
        return shareLevelCount;
    }
    
    public void setShareLevelRate1(Double shareLevelRate1) {
        this.shareLevelRate1 = shareLevelRate1;
    }

    public void setShareLevelRate2(Double shareLevelRate2) {
        this.shareLevelRate2 = shareLevelRate2;
    }

    public void setShareLevelRate3(Double shareLevelRate3) {
        this.shareLevelRate3 = shareLevelRate3;
    }

    public void setShareLevelCount(Integer shareLevelCount) {
        this.shareLevelCount = shareLevelCount;
    }
}
