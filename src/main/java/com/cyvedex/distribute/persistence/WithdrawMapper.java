/*
 * MyBatis mapper for Withdraw records, relying entirely on operations inherited from CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface WithdrawMapper extends CrudMapper<Withdraw> {

}
