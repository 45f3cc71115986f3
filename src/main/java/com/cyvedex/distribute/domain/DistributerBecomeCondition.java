/*
 * Maps a distributer_become_condition row holding a sort order, a condition, content and a group
 * id, on top of BaseDomain. Unlike the other mapped classes shown, it declares no @Id field of its
 * own.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="distributer_become_condition")
public class DistributerBecomeCondition extends BaseDomain {
    private static final long serialVersionUID = -3722125595197860810L;
    /**
     * This is an Integer rather than an int, so a sort value that was never set stays null.
     */
    private Integer sort;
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
