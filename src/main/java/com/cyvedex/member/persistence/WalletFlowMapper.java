/*
 * Mapper for WalletFlow rows, relying only on the inherited CrudMapper methods.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.WalletFlow;

@MyBatisJpaMapper
public interface WalletFlowMapper extends CrudMapper<WalletFlow> {
}
