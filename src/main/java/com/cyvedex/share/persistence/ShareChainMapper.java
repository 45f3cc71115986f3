package com.cyvedex.share.persistence;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.member.domain.Member;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.ShareChain;
import com.cyvedex.share.model.ShareMember;
import com.cyvedex.share.model.TeamUser;

import java.util.List;

@MyBatisJpaMapper
public interface ShareChainMapper extends CrudMapper<ShareChain> {

	/**
	 * 获取会员的上级会员
	 * @param memberId 会员id
	 * @return 上级会员
	 */
    Member selectParent(String memberId);

	/**
	 * 获取多个会员的上级会员
	 * @param memberIdList 会员id集合
	 * @return 用户集合
	 */
	List<ShareMember> selectParentList(List<String> memberIdList);

	/**
	 * 查询用户被分享的数据
	 * @param memberId 用户id
	 * @return 结果
	 */
	List<ShareChain> selectByUser(String memberId);

	/**
	 * 查询团队成员列表
     * @param page 分页对象
	 * @return 结果
	 */
	List<TeamUser> selectTeamUserPage(Page page);

	/**
	 * 统计多个会员的下级人数
	 * @param memberIdList 会员id集合
	 * @return 统计结果
	 */
	List<Bootmap> selectCountByParentList(List<String> memberIdList);

	/**
	 * 统计某个会员的下级人数
	 * @param memberId 会员id
	 * @return 统计结果
	 */
	Bootmap selectCountByParent(String memberId);

	/**
	 * 我的会员列表
	 * @param page 分页查询对象
	 * @return 列表
	 */
	List<Bootmap> pageMyMemberList(Page page);

	/**
	 * 我的会员列表
	 * @param page 分页查询对象
	 * @return 列表
	 */
	List<Bootmap> pageMyMemberListWithMember(Page page);

	/**
	 * 我的会员列表(管理员查看，用于运营账号审批)
	 */
	List<Bootmap> pageMyMemberListWithMemberForAdmin(Page page);

	/**
	 * 获取每一层级的分销商统计
	 * @param memberId 会员id
	 * @return 层级的分销商统计
	 */
    Bootmap groupByLevel(String memberId);

	/**
	 * 获取每一层级的会员统计
	 * @param memberId 会员id
	 * @return 层级的会员统计
	 */
	Bootmap groupByWithMember(String memberId);

	/**
	 * Boxed Integer, so a null result maps to null rather than failing; callers must handle null.
	 */
	Integer countTeamUser(String memberId);

	/**
	 * The single List argument is bound under MyBatis default collection names, not as
	 * parentIdList, so the SQL must use those.
	 */
	List<Bootmap> countTeamUserByParentIdList(List<String> parentIdList);

	/**
	 * MyBatis returns null when no row matches and throws if more than one row does, so a member
	 * must have at most one upper row.
	 */
	String selectUpMemberId(String memberId);
}
