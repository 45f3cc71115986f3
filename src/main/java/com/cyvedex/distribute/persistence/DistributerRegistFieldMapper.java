/*
 * MyBatis mapper for DistributerRegistField records, adding nothing to the operations inherited
 * from CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerRegistFieldMapper extends CrudMapper<DistributerRegistField> {
	

}
