/*
 * MyBatis mapper for DistributeChain records; every operation it offers is inherited from
 * CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributeChain;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributeChainMapper extends CrudMapper<DistributeChain> {

}
