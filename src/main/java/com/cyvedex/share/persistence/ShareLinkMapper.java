package com.cyvedex.share.persistence;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.response.WxFansResponse;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface ShareLinkMapper extends CrudMapper<ShareLink> {

	/**
	 * 根据OpenId获取上级的所有MemberId, 一级二级
	 * @param openId 微信openId
	 * @return 分享关系的父memberId
	 */
	String selectUpMemberIdByOpenId(String openId);

	/**
	 * 分享一级粉丝，分页查询
	 * @param page 分页对象
	 * @return 粉丝列表
	 */
	List<WxFansResponse> selectFirstFansList(Page page);

	/**
	 * 分享一级粉丝，查询总条数
	 * @param openId openId
	 * @param appellation 自定义称谓
	 * @return 粉丝总数
	 */
	Integer selectFirstFansCount(@Param("openId") String openId, @Param("appellation") String appellation);

	/**
	 * 分享二级粉丝，分页查询
	 * @param page 分页对象
	 * @return 粉丝列表
	 */
	List<WxFansResponse> selectSecondFansList(Page page);

	/**
	 * 分享二级粉丝，查询总条数
	 * @param openId openId
	 * @param appellation 自定义称谓
	 * @return 粉丝总数
	 */
	Integer selectSecondFansCount(@Param("openId") String openId, @Param("appellation") String appellation);

	/**
	 * 一级粉丝列表，管理员查看(用于运营账号审批)
	 * @param page 分页对象
	 * @return 分页结果
	 */
	List<Bootmap> selectFirstFansListForAdmin(Page page);

	/**
	 * 二级粉丝列表，管理员查看(用于运营账号审批)
	 * @param page page对象
	 * @return 分页结果
	 */
	List<Bootmap> selectSecondFansListForAdmin(Page page);


}
