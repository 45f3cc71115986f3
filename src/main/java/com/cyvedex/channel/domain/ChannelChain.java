/*
 * Records one link between a member and a channel in the channel_chain table, together with a
 * channel level and the channel code. Unlike Channel it does not extend BaseDomain, so it declares
 * its own key and creation time.
 */
package com.cyvedex.channel.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 渠道关系连接
 *
 */
@Table(name="channel_chain")
public class ChannelChain implements Serializable{
    private static final long serialVersionUID = -7831701891249219059L;
    
    @Id
    private String id;
    private Date createTime;
    private String memberId;
    private String channelId;
    /**
     * The level is a boxed Integer, so it can be null, and no range is enforced here.
     */
    private Integer channelLevel;
    private String channelCode;

	public String getId() {
		return id;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getChannelId() {
		return channelId;
	}
	public Integer getChannelLevel() {
		return channelLevel;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setChannelLevel(Integer channelLevel) {
		this.channelLevel = channelLevel;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
    
    
 
    
}
