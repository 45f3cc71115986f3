/*
 * Manages channels (the distributors behind channels). createChannelAndAccount writes four linked
 * rows in one transaction: the channel, a back-office SysAccount, that account's role, and a
 * ChannelAccount for the app. cascadeUpdate renames the channel and, in the same transaction, the
 * SysAccount rows tied to it. The channel id is the link between them: it becomes
 * SysAccount.userId and ChannelAccount.channelId.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.domain.SysAccountRole;
import com.cyvedex.authority.enums.SysAccountTypeEnum;
import com.cyvedex.authority.persistence.SysAccountMapper;
import com.cyvedex.authority.persistence.SysAccountRoleMapper;
import com.cyvedex.channel.domain.Channel;
import com.cyvedex.channel.domain.ChannelAccount;
import com.cyvedex.channel.persistence.ChannelAccountMapper;
import com.cyvedex.channel.persistence.ChannelMapper;
import com.cyvedex.member.enums.AccountTypeEnum;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道商服务
 */
@Service
public class ChannelService extends CrudService<Channel> {
    @Autowired
    private ChannelMapper mapper;
    @Autowired
    private ChannelAccountMapper channelAccountMapper;
    @Autowired
    private SysAccountMapper sysAccountMapper;
    @Autowired
    private SysAccountRoleMapper sysAccountRoleMapper;

    @Override
    public CrudMapper<Channel> getMapper() {
        return mapper;
    }

    /**
     * Inserts the channel, its back-office account (userId = channel id, with the channel role)
     * and the channel account whose username is the mobile.
     */
    @Transactional
    public void createChannelAndAccount(String name, String mobile, String channelName, String channelRoleId, SysAccount sysAccount) {
        // The app comes from the given sysAccount, so the channel and the channel account are both
        // created in that account's app.
        String appId = sysAccount.getAppId();
        Channel channel = new Channel();
        BaseDomainUtil.initBaseDomain(channel, appId);
        channel.setName(name);
        channel.setMobile(mobile);
        channel.setChannelName(channelName);
        // The channel is inserted first because its id is needed for the two account rows that
        // follow.
        mapper.insert(channel);

        // This changes the caller's sysAccount object. Its type is not set here, and cascadeUpdate
        // only finds it if the caller gave it the CHANNEL_ACCOUNT type.
        sysAccount.setUserId(channel.getId());
        sysAccountMapper.insert(sysAccount);

        SysAccountRole sysAccountRole = new SysAccountRole();
        // sysAccount is inserted before this line, so its id is available for the role row.
        sysAccountRole.setAccountId(sysAccount.getId());
        sysAccountRole.setRoleId(channelRoleId);
        sysAccountRoleMapper.insert(sysAccountRole);

        ChannelAccount account = new ChannelAccount();
        BaseDomainUtil.initBaseDomain(account, appId);
        account.setChannelId(channel.getId());
        account.setUsername(mobile);
        // The password is copied as it is from sysAccount, in whatever form that object holds it.
        account.setPassword(sysAccount.getPassword());
        account.setType(AccountTypeEnum.MOBILE.value());
        account.setBindStatus(0);
        channelAccountMapper.insert(account);
    }

    public void update(String name, String channelName, String id) {
        // Only id, name, channelName and updateTime are set; mobile and appId are left alone.
        Channel param = new Channel();
        param.setId(id);
        param.setName(name);
        param.setChannelName(channelName);
        param.setUpdateTime(new Date());
        mapper.updateSelective(param);
    }

    /**
     * Also renames the channel's back-office account, which was named after the channel name.
     */
    @Transactional
    public void cascadeUpdate(String name, String channelName, String id) {
        update(name, channelName, id);
        // Renames every SysAccount with this channel as userId and the CHANNEL_ACCOUNT type.
        // Because of @Transactional, this and the channel update above commit or roll back
        // together.
        sysAccountMapper.updateSelective(JpaCriteria.builder()
                .set("name", channelName)
                .eq("userId", id)
                .eq("type", SysAccountTypeEnum.CHANNEL_ACCOUNT.value()));
    }
}
