package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;

/**
 * One upline row: memberId reaches the ancestor parentId (both member ids) at level, 1 being the
 * direct parent. It is a ShareLink with a level, so it inherits id, createTime, memberId, parentId
 * and appId.
 */
@Table(name = "distribute_share_chain")
public class ShareChain extends ShareLink {
    private static final long serialVersionUID = 5198316480316254715L;

    private Integer level;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
