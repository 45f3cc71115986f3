/*
 * Mapper for PointsFlow rows, relying only on the inherited CrudMapper methods.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.points.PointsFlow;

@MyBatisJpaMapper
public interface PointsFlowMapper extends CrudMapper<PointsFlow> {
}
