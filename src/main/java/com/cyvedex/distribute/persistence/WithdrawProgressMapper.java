/*
 * MyBatis mapper for WithdrawProgress records; it declares no queries beyond those inherited from
 * CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.WithdrawProgress;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface WithdrawProgressMapper extends CrudMapper<WithdrawProgress> {

}
