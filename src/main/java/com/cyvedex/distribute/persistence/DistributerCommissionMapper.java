/*
 * MyBatis mapper for DistributerCommission records. It adds Page-driven listings for members,
 * admins and stores, counts and sums keyed by distributerId, and per-customer commission and
 * order-amount lists filtered by a list of HasOpenId holders. Most aggregate methods take the same
 * trio of distributerId, a statusArray of order status strings and a type string, and each returns
 * a boxed Integer that a caller must null-check before unboxing. Each @Param name is the key the
 * mapped SQL reads, so renaming one breaks that binding.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.DistributerCommission;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponse;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponseV2;
import com.cyvedex.distribute.model.response.DistributerFriendsWebPageResponse;
import com.cyvedex.member.model.HasOpenId;
import com.cyvedex.persistence.CrudMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Paged listings take one Page argument, while the aggregate and per-customer methods use named
 * parameters.
 */
@MyBatisJpaMapper
public interface DistributerCommissionMapper extends CrudMapper<DistributerCommission> {

	/**
	 * 用户查询自己的收益
	 * @param page
	 * @return
	 */
	List<DistributerCommissionAdminPageResponse> selectPageForMember(Page page);

	/**
	 * 平台管理员查询全部收益
	 * @param page
	 * @return
	 */
	List<DistributerCommissionAdminPageResponse> selectPageForAdmin(Page page);
	/**
	 * Admin listing that returns the V2 response type. It takes the same Page argument as
	 * selectPageForAdmin.
	 */
	List<DistributerCommissionAdminPageResponseV2> selectPageForAdminV2(Page page);
	/**
	 * Store-side listing with the same Page input and V2 response type as selectPageForAdminV2.
	 */
	List<DistributerCommissionAdminPageResponseV2> selectPageForStoreV2(Page page);


	/**
	 * 根据分销商id，查看具体的客户，都来总人数
	 * @param distributerId
	 * @param type
	 * @return
	 */
	Integer sumCustomerQuantity(@Param("distributerId") String distributerId, @Param("type") String type);

	/**
	 * 根据distributerId和统计参数来区分，比如获取我获取的粉丝付款总人数，客户复购的总人数
	 * @param distributerId
	 * @param orderStatus
	 * @param type
	 * @return
	 */
	Integer sumCustomerOrderQuantity(@Param("distributerId") String distributerId, @Param("statusArray") String[] orderStatus, @Param("type") String type);

	/**
	 * 查看粉丝总销售额或者总复购额，根据distributerId
	 * @param distributerId
	 * @param orderStatus
	 * @param type
	 * @return
	 */
	Integer sumCustomerOrderAmount(@Param("distributerId") String distributerId, @Param("statusArray") String[] orderStatus, @Param("type") String type);

	/**
	 * 查看一级粉丝给我贡献的总收益，根据distributerId
	 * @param distributerId
	 * @param orderStatus
	 * @param type
	 * @return
	 */
	Integer sumCommissionAmount(@Param("distributerId") String distributerId, @Param("statusArray") String[] orderStatus, @Param("type") String type);

	/**
	 * 统计粉丝给我贡献的总的收益，或者我给粉丝贡献的收益
	 * @param openIdList
	 * @return
	 */
	List<DistributerFriendsWebPageResponse> selectCustomerCommission(@Param("openIdList") List<? extends HasOpenId> openIdList, @Param("statusArray") String[] orderStatus, @Param("distributerId") String distributerId, @Param("type") String type);

	/**
	 * Takes the same four named parameters as selectCustomerCommission and returns the same row
	 * type, so a caller can switch between them without changing its arguments.
	 */
	List<DistributerFriendsWebPageResponse> selectCustomerCommission2(@Param("openIdList") List<? extends HasOpenId> openIdList, @Param("statusArray") String[] orderStatus, @Param("distributerId") String distributerId, @Param("type") String type);

	/**
	 * 统计粉丝带来的总订单额，或者我继续分销带来的总订单额
	 * @param openIdList
	 * @return
	 */
	List<DistributerFriendsWebPageResponse> selectCustomerOrderAmount(@Param("openIdList") List<? extends HasOpenId> openIdList, @Param("distributerId") String distributerId);

}
