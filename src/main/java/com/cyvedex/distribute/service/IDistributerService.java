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

	public void registByMobile(MemberAccount memberAccount, MemberAccount upperAccountId,String mobile, String number, String upperNumber, String appId);

	public void audit(String id);

	public void forbid(String id);

	public void unForbid(String id);

	/**
	 * Unlike transferMemberWithoutAccount, this takes the operator account and a note along with
	 * the new upper.
	 */
	public Distributer transferMember(Member member, String targetUpperMemberId, SysAccount sysAccount, String note);
	
	/**
	 * 更换中不包含推荐人更换，只更换分销者数据和绑定数据
	 * @param member
	 * @param upperMemberId
	 * @return
	 */
	public Distributer transferMemberWithoutAccount(Member member, String upperMemberId);

}
