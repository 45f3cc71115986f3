/*
 * Read-only snapshot of a become-condition row: the constructor copies four properties once, and
 * since there are no setters the object does not change afterwards.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.distribute.domain.DistributerBecomeCondition;

/**
 * A become-condition as the admin and web screens show it.
 */
public class DistributerBecomeConditionAdminListResponse {
    private String id;
    private String condition;
    private String content;
    private Integer sort;

    /**
     * Takes a non-null row; a null argument throws NullPointerException at the first getter call.
     */
    public DistributerBecomeConditionAdminListResponse(DistributerBecomeCondition condition) {
        this.id = condition.getId();
        this.condition = condition.getCondition();
        this.content = condition.getContent();
        this.sort = condition.getSort();
    }

    public String getId() {
        return id;
    }

    public String getCondition() {
        return condition;
    }

    public String getContent() {
        return content;
    }

    public Integer getSort() {
        return sort;
    }
}
