/*
 * A CRUD mapper for ChannelLink; every query comes from the inherited CrudMapper methods.
 */
package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.channel.domain.ChannelLink;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface ChannelLinkMapper extends CrudMapper<ChannelLink> {

}
