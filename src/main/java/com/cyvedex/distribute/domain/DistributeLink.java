/*
 * Maps a row of distribute_link holding one distributer id and its upper distributer id, along
 * with an id and a creation time. It is a plain holder with getters and setters and no logic.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name="distribute_link")
public class DistributeLink implements Serializable {
    private static final long serialVersionUID = 5459191692088465991L;
    /**
     * This is the key column for the mapping library; the other fields are ordinary columns.
     */
    @Id
    private String id;
    /**
     * The getter hands out the same mutable Date object that was set, with no copy.
     */
    private Date createTime;

    private String distributerId; //消费者分销员id
    private String upperDistributerId; //消费者上级分销员id

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDistributerId() {
        return distributerId;
    }

    public String getUpperDistributerId() {
        return upperDistributerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDistributerId(String distributerId) {
        this.distributerId = distributerId;
    }

    public void setUpperDistributerId(String upperDistributerId) {
        this.upperDistributerId = upperDistributerId;
    }
}
