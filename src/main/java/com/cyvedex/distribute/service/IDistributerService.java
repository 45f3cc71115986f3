package com.cyvedex.distribute.service;

import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;

/**
 * Number and mobile lookups are limited to one appId. Id and memberId lookups are not.
 */
public interface IDistributerService {
	
	public Distributer selectByNumber(String number, String appId);

	public Distributer selectByMobile(String mobile, String appId);

	public Distributer selectById(String id);

	public Distributer selectByMemberId(String memberId);
	
	public Distributer selectAuditedById(String id);

	public void registByMobile(MemberAccount wechatAccount, MemberAccount mobileAccount,String mobile, String name, String openId, String appId);

	public void audit(String id);

	public void forbid(String id);

	public void unForbid(String id);

	/**
	 * Unlike transferMemberWithoutAccount, this also moves the member's accounts and takes the
	 * back-office account and the distributer role id.
	 */
	public Distributer transferMember(Member member, String appId, SysAccount sysAccount, String distributerRoleId);
	
	/**
	 * 更换中不包含推荐人更换，只更换分销者数据和绑定数据
	 * @param member
	 * @param upperMemberId
	 * @return
	 */
	public Distributer transferMemberWithoutAccount(Member member, String upperMemberId);

}
