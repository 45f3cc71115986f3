/*
 * MyBatis mapper for DistributerAccount records, offering only the generic operations inherited
 * from CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerAccount;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerAccountMapper extends CrudMapper<DistributerAccount> {

}
