package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.model.ShareMember;

import java.util.List;

/**
 * 成员数据操作类
 */
@MyBatisJpaMapper
public interface ShareMemberMapper extends CrudMapper<MemberLevel> {
	/**
	 * 分页查询分销成员
	 * @param page 分页对象
	 * @return 分页结果
	 */
	List<ShareMember> page(Page page);

	/**
	 * 查询全部粉丝（包括管理员查看用户点击过分享链接）
	 * @param page 分页对象
	 * @return 粉丝分页
	 */
	List<ShareMember> pageFans(Page page);
}
