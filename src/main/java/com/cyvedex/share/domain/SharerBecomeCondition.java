/*
 * Holds one row of the sharer_become_condition table as a plain bean, with direct getters and
 * setters and no validation.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="sharer_become_condition")
public class SharerBecomeCondition extends BaseDomain {
	
	private static final long serialVersionUID = -6974602727645135326L;

	/**
	 * Boxed Integer, so an unset sort reads back as null.
	 */
	private Integer sort;
	
	/**
	 * Any String is stored; SharerBecomeConditionEnum.isValid can check it against the known
	 * codes, but this setter accepts anything.
	 */
	private String condition;
	
	private String content;
	
	private String groupId;

    public Integer getSort() {
        return sort;
    }

    public String getCondition() {
        return condition;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
