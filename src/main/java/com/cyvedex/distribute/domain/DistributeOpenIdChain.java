/*
 * Maps a row of distribute_open_id_chain that ties a consumer's openId to an upper openId. It also
 * stores the upper distributer's root flag and level and the path the consumer visited. It mirrors
 * DistributeChain but keys the pair by openId instead of distributer id, and it adds the url
 * column.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name="distribute_open_id_chain")
public class DistributeOpenIdChain implements Serializable {
    private static final long serialVersionUID = -7148112366127229611L;
    /**
     * This is the key column for the mapping library.
     */
    @Id
    private String id;
    /**
     * This Date is stored and returned as the same object, with no copy.
     */
    private Date createTime;

    private String openId; //消费者openId
    private String upperOpenId; //消费者上级openId
    /**
     * The Boolean and Integer fields may be null, so unbox them only after a check.
     */
    private Boolean upperDistributerIsRoot; //消费者上级分销员是否是创始人
    private Integer upperDistributerLevel; //消费者上级分销员级别
    private String url; //消费者访问路径

    public String getId() {
        return id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUpperOpenId() {
        return upperOpenId;
    }

    public Boolean getUpperDistributerIsRoot() {
        return upperDistributerIsRoot;
    }

    public Integer getUpperDistributerLevel() {
        return upperDistributerLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUpperOpenId(String upperOpenId) {
        this.upperOpenId = upperOpenId;
    }

    public void setUpperDistributerIsRoot(Boolean upperDistributerIsRoot) {
        this.upperDistributerIsRoot = upperDistributerIsRoot;
    }

    public void setUpperDistributerLevel(Integer upperDistributerLevel) {
        this.upperDistributerLevel = upperDistributerLevel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
