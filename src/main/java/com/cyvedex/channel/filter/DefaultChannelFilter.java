/*
 * Fills in the relationship hook by handing the channel code and member id to the injected
 * ChannelTask, with no checks of its own.
 */
package com.cyvedex.channel.filter;

import com.cyvedex.channel.task.ChannelTask;

import org.springframework.beans.factory.annotation.Autowired;

public class DefaultChannelFilter extends ChannelFilter {
    @Autowired
    private ChannelTask channelTask;
    
    @Override
    protected void createChannelRelationship(String channelCode, String memberId) {
        channelTask.createChannelRelationship(channelCode, memberId);
    }

}
