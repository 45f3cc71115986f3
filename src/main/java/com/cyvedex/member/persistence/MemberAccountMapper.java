/*
 * Mapper for MemberAccount rows; every query comes from the inherited CrudMapper methods.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.MemberAccount;

@MyBatisJpaMapper
public interface MemberAccountMapper extends CrudMapper<MemberAccount> {
}
