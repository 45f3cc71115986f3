/*
 * Gives ChannelAccountMapper to CrudService through getMapper, so the inherited CRUD methods run
 * against it, and adds a lookup by username. ChannelService creates each account with the
 * channel's mobile as its username, so a mobile number finds that account here.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.channel.domain.ChannelAccount;
import com.cyvedex.channel.persistence.ChannelAccountMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 渠道商账号服务
 */
@Service
public class ChannelAccountService extends CrudService<ChannelAccount> {
    @Autowired
    private ChannelAccountMapper mapper;

    @Override
    public CrudMapper<ChannelAccount> getMapper() {
        return mapper;
    }

    /**
     * Returns the undeleted account with this username in the app, or null.
     */
    public ChannelAccount selectByUsername(String username, String appId) {
        // All three conditions must hold, so a deleted account, or one with the same username in
        // another app, is not returned.
        return mapper.select(JpaCriteria.builder()
                .eq("username", username)
                .eq("appId", appId)
                .eq("isDeleted", false));
    }
}
