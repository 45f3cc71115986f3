/*
 * Mapper for Member rows, using only the inherited CrudMapper methods.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.Member;

@MyBatisJpaMapper
public interface MemberMapper extends CrudMapper<Member> {
}
