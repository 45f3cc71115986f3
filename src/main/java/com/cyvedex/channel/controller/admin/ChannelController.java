/*
 * Admin HTTP endpoints for channels under API.PREFIX + API.VERSION_1. Each route method overrides
 * one in ChannelControllerSupport only to attach its mapping, then calls it unchanged; the three
 * protected getters supply the injected channel, channel-account and admin-account services that
 * the support methods use. The explicit bean name keeps this bean distinct from any other class
 * called ChannelController.
 */
package com.cyvedex.channel.controller.admin;

import com.cyvedex.authority.service.SysAccountService;
import com.cyvedex.channel.config.API;
import com.cyvedex.channel.service.ChannelAccountService;
import com.cyvedex.channel.service.ChannelService;
import com.cyvedex.web.response.RestResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 渠道商管理 后台路由
 */
@RestController("adminChannelController")
@RequestMapping(API.PREFIX + API.VERSION_1)
public class ChannelController extends ChannelControllerSupport {
    @Autowired
    private ChannelService channelService;
    @Autowired
    private ChannelAccountService channelAccountService;
    @Autowired
    private SysAccountService sysAccountService;

    @Override
    @PostMapping(API.Channel.INSERT_MAPPING)
    public RestResponse insert(String name, String mobile, String channelName, String username, String password, String channelRoleId) {
        return super.insert(name, mobile, channelName, username, password, channelRoleId);
    }

    @Override
    @PostMapping(API.Channel.UPDATE_MAPPING)
    public RestResponse update(String name, String channelName, @RequestParam(defaultValue = "false") boolean cascadeUpdate, String id) {
        return super.update(name, channelName, cascadeUpdate, id);
    }

    @Override
    @GetMapping(API.Channel.LIST_MAPPING)
    public RestResponse list(String name, String mobile, HttpServletRequest request) {
        return super.list(name, mobile, request);
    }

    @Override
    @GetMapping(API.Channel.ITEM_MAPPING)
    public RestResponse item(String id) {
        return super.item(id);
    }

    @Override
    protected ChannelService getChannelService() {
        return channelService;
    }

    @Override
    protected ChannelAccountService getChannelAccountService() {
        return channelAccountService;
    }

    @Override
    protected SysAccountService getSysAccountService() {
        return sysAccountService;
    }
}
