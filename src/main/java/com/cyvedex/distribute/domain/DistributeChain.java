/*
 * Maps a row of distribute_chain that links a distributer to its upper distributer, storing the
 * upper one's root flag and level alongside. It carries the same id pair as DistributeLink plus
 * these two extra columns. It is a plain holder with getters and setters and no logic.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * The mapping library uses this table name for reads and writes of this class.
 */
@Table(name="distribute_chain")
public class DistributeChain implements Serializable {
    private static final long serialVersionUID = 5459191692088465991L;
    @Id
    private String id;
    private Date createTime;

    private String distributerId; //消费者分销员id
    private String upperDistributerId; //消费者上级分销员id
    /**
     * The Boolean and Integer fields below may hold null, so a caller that unboxes them must check
     * for null first.
     */
    private Boolean upperDistributerIsRoot; //消费者上级分销员是否是创始人
    private Integer upperDistributerLevel; //消费者上级分销员级别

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

    public Boolean getUpperDistributerIsRoot() {
        return upperDistributerIsRoot;
    }

    public Integer getUpperDistributerLevel() {
        return upperDistributerLevel;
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

    public void setUpperDistributerIsRoot(Boolean upperDistributerIsRoot) {
        this.upperDistributerIsRoot = upperDistributerIsRoot;
    }

    public void setUpperDistributerLevel(Integer upperDistributerLevel) {
        this.upperDistributerLevel = upperDistributerLevel;
    }
}
