/*
 * MyBatis mapper for DistributerPosterBackground records; it declares no methods of its own beyond
 * CrudMapper's.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerPosterBackground;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerPosterBackgroundMapper extends CrudMapper<DistributerPosterBackground> {

}
