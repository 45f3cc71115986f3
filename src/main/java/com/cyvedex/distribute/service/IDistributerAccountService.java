/*
 * Builds and looks up per-app distributer accounts of mobile or wechat type. The username holds
 * the mobile number or the openId.
 */
package com.cyvedex.distribute.service;

import com.cyvedex.distribute.domain.DistributerAccount;

public interface IDistributerAccountService {

	public DistributerAccount createMobileAccount(String mobile, String distributerId, String appId);
	
	public DistributerAccount createWechatAccount(String openId, String distributerId, String appId);
	
	public DistributerAccount selectByUsername(String username, String appId);
	
	public DistributerAccount selectMobileAccount(String distributerId, String appId);
	
	public DistributerAccount selectWechatAccount(String distributerId, String appId);
}
