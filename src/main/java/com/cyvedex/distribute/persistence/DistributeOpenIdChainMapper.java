/*
 * MyBatis mapper for DistributeOpenIdChain records that adds friend and customer page queries and
 * a friend count on top of CrudMapper. The @Param names are the keys the mapped SQL reads, so
 * renaming one breaks that binding.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.DistributeOpenIdChain;
import com.cyvedex.distribute.model.response.DistributerCustomersWebPageResponse;
import com.cyvedex.distribute.model.response.DistributerFriendsWebPageResponse;
import com.cyvedex.member.model.HasOpenId;
import com.cyvedex.persistence.CrudMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface DistributeOpenIdChainMapper extends CrudMapper<DistributeOpenIdChain> {

	/**
	 * Takes a Page and returns friend rows as DistributerFriendsWebPageResponse.
	 */
	List<DistributerFriendsWebPageResponse> selectFriendsOpenIdPage(Page page);

	List<DistributerCustomersWebPageResponse> selectCustomersOpenIdPage(Page page);

	/**
	 * Takes a list of any HasOpenId elements rather than a Page, bound under the name openIdList.
	 */
	List<DistributerFriendsWebPageResponse> selectFriendsPage(@Param("openIdList") List<? extends HasOpenId> openIdList);

	/**
	 * Returns a boxed Integer, so a caller must check for null before unboxing it.
	 */
	Integer sumFriendQuantity(@Param("distributerOpenId") String distributerOpenId, @Param("level") int level);

}
