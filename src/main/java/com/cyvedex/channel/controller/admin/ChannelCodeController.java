/*
 * Admin HTTP endpoints for sub-channel codes under API.PREFIX + API.VERSION_1. Each endpoint adds
 * a route to a method of ChannelCodeControllerSupport and calls it unchanged, while
 * getChannelService and getChannelCodeService hand that class the injected services, so the
 * request logic stays in the support class. The explicit bean name keeps this bean apart from any
 * other class of the same simple name, which Spring would otherwise give the same default name.
 */
package com.cyvedex.channel.controller.admin;

import com.cyvedex.channel.config.API;
import com.cyvedex.channel.service.ChannelCodeService;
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
 * 子渠道管理 后台路由
 */
@RestController("adminChannelCodeController")
@RequestMapping(API.PREFIX + API.VERSION_1)
public class ChannelCodeController extends ChannelCodeControllerSupport {
    @Autowired
    private ChannelService channelService;
    @Autowired
    private ChannelCodeService channelCodeService;

    /**
     * Overridden only to attach the POST route; the arguments bind from request parameters and
     * pass on unchanged.
     */
    @Override
    @PostMapping(API.ChannelCode.INSERT_MAPPING)
    public RestResponse insert(String name, String code, String channelId) {
        return super.insert(name, code, channelId);
    }

    @Override
    @PostMapping(API.ChannelCode.UPDATE_MAPPING)
    public RestResponse update(String name, String note, @RequestParam(defaultValue = "false") boolean cascadeUpdate, String id) {
        return super.update(name, note, cascadeUpdate, id);
    }

    @Override
    @GetMapping(API.ChannelCode.LIST_MAPPING)
    public RestResponse list(String channelId, HttpServletRequest request) {
        return super.list(channelId, request);
    }

    /**
     * 子渠道选择框：按渠道商姓名、手机和代码筛选本应用的子渠道
     */
    @GetMapping("/channel_code/page-for-select")
    public RestResponse selectPageForSelect(String name, String mobile, String code, HttpServletRequest request) {
        // Unlike the other endpoints, this one adds the app id from getAppId, so the choices are
        // limited to the calling app.
        return super.selectPageForSelect(name, mobile, code, getAppId(), request);
    }

    @Override
    @GetMapping(API.ChannelCode.ITEM_MAPPING)
    public RestResponse item(String id) {
        return super.item(id);
    }

    @Override
    protected ChannelService getChannelService() {
        return channelService;
    }

    @Override
    protected ChannelCodeService getChannelCodeService() {
        return channelCodeService;
    }
}
