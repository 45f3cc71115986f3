/*
 * A CRUD mapper for Channel; every query comes from the inherited CrudMapper methods.
 */
package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.channel.domain.Channel;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface ChannelMapper extends CrudMapper<Channel> {

}
