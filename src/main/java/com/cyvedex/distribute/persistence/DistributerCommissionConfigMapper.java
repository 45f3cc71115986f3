/*
 * MyBatis mapper for DistributerCommissionConfig records; all of its operations come from the
 * CrudMapper parent interface.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerCommissionConfigMapper extends CrudMapper<DistributerCommissionConfig> {
	
}
