/*
 * Mapper for MemberLevel rows, relying only on the inherited CrudMapper methods.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.MemberLevel;

@MyBatisJpaMapper
public interface MemberLevelMapper extends CrudMapper<MemberLevel> {
}
