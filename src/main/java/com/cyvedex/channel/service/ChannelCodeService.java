/*
 * Manages sub-channel codes. It finds a code with or without an app, inserts a code under a
 * channel so that it takes the channel's appId, renames codes, and serves the picker page and an
 * id-to-row map. It reads ChannelMapper only to get the app of the parent channel.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.channel.domain.Channel;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.model.response.ChannelCodeListForSelect;
import com.cyvedex.channel.persistence.ChannelCodeMapper;
import com.cyvedex.channel.persistence.ChannelMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 子渠道（渠道代码）服务
 */
@Service
public class ChannelCodeService extends CrudService<ChannelCode> {
    @Autowired
    private ChannelCodeMapper mapper;
    @Autowired
    private ChannelMapper channelMapper;

    @Override
    public CrudMapper<ChannelCode> getMapper() {
        return mapper;
    }

    /**
     * Undeleted code in any app (the channel link carries no app id), or null.
     */
    public ChannelCode selectByCode(String code) {
        return mapper.select(JpaCriteria.builder()
                .eq("code", code)
                .eq("isDeleted", false));
    }

    public ChannelCode selectByCode(String code, String appId) {
        return mapper.select(JpaCriteria.builder()
                .eq("code", code)
                .eq("appId", appId)
                .eq("isDeleted", false));
    }

    /**
     * The code belongs to the app of its channel.
     */
    public void insert(String name, String code, String channelId) {
        // channelId must name an existing channel, because getAppId is called on the result with
        // no null check.
        Channel channel = channelMapper.selectById(channelId);
        ChannelCode channelCode = new ChannelCode();
        // Base fields are set with the parent channel's appId, not one from the caller, so the
        // code always lands in its channel's app.
        BaseDomainUtil.initBaseDomain(channelCode, channel.getAppId());
        channelCode.setName(name);
        channelCode.setCode(code);
        channelCode.setChannelId(channelId);
        // Nothing here checks whether the code already exists; callers wanting a unique code must
        // check with selectByCode first.
        mapper.insert(channelCode);
    }

    public void update(String name, String note, String id) {
        // The param carries only id, name, note and updateTime, so code, channelId and appId are
        // never touched by this update.
        ChannelCode param = new ChannelCode();
        param.setId(id);
        param.setName(name);
        param.setNote(note);
        param.setUpdateTime(new Date());
        mapper.updateSelective(param);
    }

    /**
     * No row keeps a copy of the code's name (lists join it), so this is the plain update.
     */
    public void cascadeUpdate(String name, String note, String id) {
        update(name, note, id);
    }

    public List<ChannelCodeListForSelect> selectPageForSelect(String appId, String name, String mobile, String code, Page page) {
        // A null filter is still put as a key with a null value, and the mapper treats name,
        // mobile and code as optional.
        page.put("appId", appId);
        page.put("name", name);
        page.put("mobile", mobile);
        page.put("code", code);
        return mapper.selectPageForSelect(page);
    }

    /**
     * key: channelCodeId
     */
    public Map<String, ChannelCodeListForSelect> selectResponseMap(String[] channelCodeIdArray) {
        // Ids with no matching row are simply absent from the map, so callers get null for them on
        // get.
        Map<String, ChannelCodeListForSelect> map = new HashMap<>();
        for (ChannelCodeListForSelect item : mapper.selectResponseList(channelCodeIdArray)) {
            // If the query returns one id twice, the later row replaces the earlier one.
            map.put(item.getChannelCodeId(), item);
        }
        return map;
    }
}
