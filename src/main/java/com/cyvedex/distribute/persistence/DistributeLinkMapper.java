/*
 * MyBatis mapper for DistributeLink records, adding nothing to the generic operations inherited
 * from CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributeLink;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributeLinkMapper extends CrudMapper<DistributeLink> {

}
