/*
 * Mapper for MemberLogin rows, with only the inherited CrudMapper methods available.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.MemberLogin;

@MyBatisJpaMapper
public interface MemberLoginMapper extends CrudMapper<MemberLogin> {
}
