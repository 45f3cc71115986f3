/*
 * CRUD mapper for SysAccountRole link rows, found through the MyBatisJpaMapper annotation.
 */
package com.cyvedex.authority.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.authority.domain.SysAccountRole;

@MyBatisJpaMapper
public interface SysAccountRoleMapper extends CrudMapper<SysAccountRole> {
}
