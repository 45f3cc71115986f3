/*
 * Read-only view of one SharerBecomeCondition: the constructor copies id, condition, content and
 * sort once, and only getters follow.
 */
package com.cyvedex.share.model.response;

import com.cyvedex.share.domain.SharerBecomeCondition;

/**
 * A become-condition as the admin screens and members see it.
 */
public class SharerBecomeConditionAdminListResponse {
    private String id;
    private String condition;
    private String content;
    private Integer sort;

    /**
     * A null argument throws NullPointerException at the first getter call on it.
     */
    public SharerBecomeConditionAdminListResponse(SharerBecomeCondition condition) {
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
