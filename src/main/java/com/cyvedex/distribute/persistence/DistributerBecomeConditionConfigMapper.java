/*
 * MyBatis mapper for DistributerBecomeConditionConfig records, adding one lookup by config id.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.domain.DistributerBecomeConditionConfig;
import com.cyvedex.persistence.CrudMapper;

import java.util.List;

@MyBatisJpaMapper
public interface DistributerBecomeConditionConfigMapper extends CrudMapper<DistributerBecomeConditionConfig> {

	List<DistributerBecomeCondition> selectConfig(String configId);

}
