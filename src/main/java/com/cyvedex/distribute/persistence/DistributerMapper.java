/*
 * MyBatis mapper for Distributer records that adds a single-row lookup keyed by a value bound as
 * distributerId.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.persistence.CrudMapper;

import org.apache.ibatis.annotations.Param;

/**
 * The one added query returns a single Distributer rather than a list.
 */
@MyBatisJpaMapper
public interface DistributerMapper extends CrudMapper<Distributer> {

	/**
	 * 通过分销商的ID，获取详情信息
	 * @param distributerId
	 * @return
	 */
	Distributer selectByMemberId(@Param("distributerId") String distributerId);
}
