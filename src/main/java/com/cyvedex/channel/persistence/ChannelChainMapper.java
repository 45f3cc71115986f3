/*
 * A CRUD mapper for ChannelChain; every query comes from the inherited CrudMapper methods.
 */
package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.channel.domain.ChannelChain;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface ChannelChainMapper extends CrudMapper<ChannelChain> {

}
