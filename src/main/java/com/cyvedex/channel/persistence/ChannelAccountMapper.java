/*
 * A CRUD mapper for ChannelAccount; every query comes from the inherited CrudMapper methods.
 */
package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.channel.domain.ChannelAccount;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface ChannelAccountMapper extends CrudMapper<ChannelAccount> {

}
