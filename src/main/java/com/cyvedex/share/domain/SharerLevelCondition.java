/*
 * Holds one row of the sharer_level_condition table as a Serializable bean: a levelId reference
 * string, a goal type and quantity, a sort number and a logic string, all stored without checks.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;

import java.io.Serializable;

@Table(name="sharer_level_condition")
public class SharerLevelCondition implements Serializable {
    private static final long serialVersionUID = -2738914613707657125L;

	private String id;

    private String levelId;
    
    /**
     * Any String is stored; SharerLevelConditionGoalTypeEnum.isValid returns false for unknown
     * codes and for null, so it can vet this field.
     */
    private String goalType;

    /**
     * Boxed Integer with no lower bound enforced, so zero or negative quantities are stored as
     * given.
     */
    private Integer goalQuantity;

    private Integer sort;

    private String logic;

    public String getId() {
        return id;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getGoalType() {
        return goalType;
    }

    public Integer getGoalQuantity() {
        return goalQuantity;
    }

    public Integer getSort() {
        return sort;
    }

    public String getLogic() {
        return logic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public void setGoalQuantity(Integer goalQuantity) {
        this.goalQuantity = goalQuantity;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

}
