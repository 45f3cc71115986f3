/*
 * CRUD mapper for SysAccount rows, discovered through MapperScan's MyBatisJpaMapper filter.
 */
package com.cyvedex.authority.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.authority.domain.SysAccount;

@MyBatisJpaMapper
public interface SysAccountMapper extends CrudMapper<SysAccount> {
}
