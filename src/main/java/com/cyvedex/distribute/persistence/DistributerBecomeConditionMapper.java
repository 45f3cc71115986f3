/*
 * MyBatis mapper for DistributerBecomeCondition records, declaring nothing beyond what CrudMapper
 * already provides.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerBecomeConditionMapper extends CrudMapper<DistributerBecomeCondition> {

}
