/*
 * MyBatis mapper for DistributerMaterial records, using only the operations inherited from
 * CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerMaterial;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerMaterialMapper extends CrudMapper<DistributerMaterial> {

}
