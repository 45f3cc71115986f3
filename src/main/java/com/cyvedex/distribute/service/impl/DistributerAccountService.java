/*
 * Builds and looks up distributer accounts. Each account is tied to one distributer and one appId,
 * with type MOBILE or WECHAT and the mobile number or openId as its username. The create methods
 * only build unsaved objects, each with its own hashed random password. The select methods match
 * either on username or on distributerId plus type, and are always scoped by appId.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.authority.service.SysAccountService;
import com.cyvedex.distribute.domain.DistributerAccount;
import com.cyvedex.distribute.persistence.DistributerAccountMapper;
import com.cyvedex.distribute.service.IDistributerAccountService;
import com.cyvedex.member.enums.AccountTypeEnum;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributerAccountService extends CrudService<DistributerAccount> implements IDistributerAccountService {

	@Autowired
	private DistributerAccountMapper distributerAccountMapper;

	/**
	 * Every new account, mobile or wechat, starts with a random password of its own, stored salted and hashed.
	 */
	private static String defaultPassword() {
		// The 16-character lowercase-and-digit plain text is hashed with a fresh UUID and then
		// discarded, so no caller ever receives it.
		return SysAccountService.hash(SequenceUtil.createRandomLowerCaseLetterAndNumberSequence(16), SequenceUtil.createUuid());
	}

	@Override
	public DistributerAccount selectByUsername(String username, String appId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("username", username)
				.eq("appId", appId);
		return distributerAccountMapper.select(criteria);
	}

	@Override
	public DistributerAccount createMobileAccount(String mobile, String distributerId, String appId) {
		DistributerAccount account = new DistributerAccount();
		account.setAppId(appId);
		account.setId(SequenceUtil.createUuid());
		account.setCreateTime(new Date());
		account.setDistributerId(distributerId);
		account.setIsDeleted(false);
		account.setPassword(defaultPassword());
		account.setType(AccountTypeEnum.MOBILE.value());
		account.setUpdateTime(new Date());
		account.setUsername(mobile);
		return account;
	}

	@Override
	public DistributerAccount createWechatAccount(String openId, String distributerId, String appId) {
		DistributerAccount account = new DistributerAccount();
		account.setAppId(appId);
		account.setId(SequenceUtil.createUuid());
		account.setCreateTime(new Date());
		account.setDistributerId(distributerId);
		account.setIsDeleted(false);
		account.setPassword(defaultPassword());
		account.setType(AccountTypeEnum.WECHAT.value());
		account.setUpdateTime(new Date());
		account.setUsername(openId);
		return account;
	}

	@Override
	public DistributerAccount selectMobileAccount(String distributerId, String appId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.eq("appId", appId)
				.eq("type", AccountTypeEnum.MOBILE.value());
		return distributerAccountMapper.select(criteria);
	}

	@Override
	public DistributerAccount selectWechatAccount(String distributerId, String appId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.eq("appId", appId)
				.eq("type", AccountTypeEnum.WECHAT.value());
		return distributerAccountMapper.select(criteria);
	}

	@Override
	public CrudMapper<DistributerAccount> getMapper() {
		return distributerAccountMapper;
	}

}
