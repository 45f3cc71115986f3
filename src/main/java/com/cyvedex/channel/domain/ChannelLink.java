/*
 * Records one link between a member and a channel in the channel_link table, with the channel code
 * used. Its fields match ChannelChain except that it has no level.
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
@Table(name="channel_link")
public class ChannelLink implements Serializable{
    private static final long serialVersionUID = 5459191692088465991L;
    
    @Id
    private String id;
    private Date createTime;
    private String memberId;
    private String channelId;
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
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
    
}
