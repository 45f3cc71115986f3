/*
 * MyBatis mapper for DistributerRegistFieldData records; every operation it exposes is inherited
 * from CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerRegistFieldData;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerRegistFieldDataMapper extends CrudMapper<DistributerRegistFieldData> {

}
