/*
 * Reads and builds the records of a member arriving through a channel code. Unlike
 * ChannelChainService.create, create here is static, so it can be called without the bean.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.channel.domain.ChannelLink;
import com.cyvedex.channel.persistence.ChannelLinkMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员经渠道代码进入的记录
 */
@Service
public class ChannelLinkService extends CrudService<ChannelLink> {
    @Autowired
    private ChannelLinkMapper mapper;

    @Override
    public CrudMapper<ChannelLink> getMapper() {
        return mapper;
    }

    /**
     * Matches member, channel and code together, with no appId or isDeleted condition, so one
     * member can have a separate link for each code of the same channel.
     */
    public ChannelLink select(String memberId, String channelId, String channelCode) {
        return mapper.select(JpaCriteria.builder()
                .eq("memberId", memberId)
                .eq("channelId", channelId)
                .eq("channelCode", channelCode));
    }

    /**
     * 返回的对象没有插入（调用方随后 insert）
     */
    public static ChannelLink create(String memberId, String channelId, String channelCode) {
        ChannelLink link = new ChannelLink();
        // A fresh UUID and createTime are set before insert, and nothing else such as appId is
        // set.
        link.setId(SequenceUtil.createUuid());
        link.setCreateTime(new Date());
        link.setMemberId(memberId);
        link.setChannelId(channelId);
        link.setChannelCode(channelCode);
        return link;
    }
}
