/*
 * Holds a login account that belongs to a channel, linked through channelId and mapped to the
 * channel_account table.
 */
package com.cyvedex.channel.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 渠道管理用户
 *
 */
@Table(name="channel_account")
public class ChannelAccount extends BaseDomain{
    private static final long serialVersionUID = 8739233705421368440L;

	/**
	 * type and bindStatus are boxed codes with no constants in this class, so they may be null and
	 * their values are not checked.
	 */
	private Integer type;//类型
    private String channelId;//关联渠道ID
    private String username;	//用户名字
    /**
     * The setter and getter hold the password as given and do no hashing themselves.
     */
    private String password;	//密码
    private Integer bindStatus;		//绑定状态
    
	public Integer getType() {
		return type;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public Integer getBindStatus() {
		return bindStatus;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setBindStatus(Integer bindStatus) {
		this.bindStatus = bindStatus;
	}
}
