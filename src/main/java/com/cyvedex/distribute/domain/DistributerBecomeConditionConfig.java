/*
 * A row of distributer_become_condition_config that stores one conditionId for its app, with
 * fields and accessors only.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * The become-condition an app has chosen.
 */
@Table(name="distributer_become_condition_config")
public class DistributerBecomeConditionConfig extends BaseDomain {
    private static final long serialVersionUID = -3932426189138190279L;
    private String conditionId;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }
}
