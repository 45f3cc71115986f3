/*
 * Reads and builds the rows that bind a member to a channel. getMapper gives ChannelChainMapper to
 * CrudService for the inherited methods, and create only builds an object that the caller must
 * insert itself.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.channel.domain.ChannelChain;
import com.cyvedex.channel.persistence.ChannelChainMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员与渠道的绑定关系
 */
@Service
public class ChannelChainService extends CrudService<ChannelChain> {
    @Autowired
    private ChannelChainMapper mapper;

    @Override
    public CrudMapper<ChannelChain> getMapper() {
        return mapper;
    }

    /**
     * Matches on member and channel only, with no appId or isDeleted condition.
     */
    public ChannelChain select(String memberId, String channelId) {
        return mapper.select(JpaCriteria.builder()
                .eq("memberId", memberId)
                .eq("channelId", channelId));
    }

    /**
     * 返回的对象没有插入
     */
    public ChannelChain create(String memberId, String channelId, String channelCode, int channelLevel) {
        ChannelChain chain = new ChannelChain();
        // A fresh UUID and createTime are set here, so the caller can use the id before inserting
        // the row.
        chain.setId(SequenceUtil.createUuid());
        chain.setCreateTime(new Date());
        chain.setMemberId(memberId);
        chain.setChannelId(channelId);
        chain.setChannelCode(channelCode);
        chain.setChannelLevel(channelLevel);
        return chain;
    }
}
