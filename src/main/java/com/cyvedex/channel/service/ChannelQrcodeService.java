/*
 * Builds mini-program QR code records and works with them. The two public factories share create,
 * return objects that are not yet inserted, and differ only in the target they set. selectMap lets
 * a caller see which sub-channels already have a code for an activity, insertAsync stores new ones
 * without blocking, and setActivityChannelCodeCache writes the scene's activity and channel code
 * to Redis. Lookups by scene go through selectByScene.
 */
package com.cyvedex.channel.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.domain.ChannelQrcode;
import com.cyvedex.channel.enums.ChannelQrcodeTargetTypeEnum;
import com.cyvedex.channel.enums.ChannelQrcodeTypeEnum;
import com.cyvedex.channel.model.response.ChannelQrcodeAdminListResponse;
import com.cyvedex.channel.persistence.ChannelCodeMapper;
import com.cyvedex.channel.persistence.ChannelQrcodeMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 渠道二维码服务
 */
@Service
public class ChannelQrcodeService extends CrudService<ChannelQrcode> {
    @Autowired
    private ChannelQrcodeMapper mapper;
    @Autowired
    private ChannelCodeMapper channelCodeMapper;
    @Autowired
    private SimpleRedisTemplate redisTemplate;

    @Override
    public CrudMapper<ChannelQrcode> getMapper() {
        return mapper;
    }

    public List<ChannelQrcodeAdminListResponse> selectPageForAdmin(String targetName, boolean onlyShowUndefine, boolean onlyShowUnbind, String appId, Page page) {
        page.put("targetName", targetName);
        // The booleans go in as Boolean values, so the mapper always sees true or false for these
        // two keys, never null.
        page.put("onlyShowUndefine", onlyShowUndefine);
        page.put("onlyShowUnbind", onlyShowUnbind);
        page.put("appId", appId);
        return mapper.selectPageForAdmin(page);
    }

    /**
     * 返回的二维码没有插入。未指定跳转目标，code 为其编号（下载时的文件名）
     */
    public ChannelQrcode createBlankMiniProgramQrcode(String batch, String scene, String url, String appId, String serverId) {
        ChannelQrcode qrcode = create(batch, scene, url, appId, serverId);
        // targetId, channelCodeId and channelId stay null, so the code is unbound until something
        // sets a target later.
        qrcode.setTargetType(ChannelQrcodeTargetTypeEnum.UNDEFINE.value());
        return qrcode;
    }

    /**
     * 返回的二维码没有插入
     */
    public ChannelQrcode createActivityMiniProgramQrcode(String url, String serverId, String channelCodeId, String activityId,
            String appId, String batch, String scene) {
        ChannelQrcode qrcode = create(batch, scene, url, appId, serverId);
        qrcode.setTargetType(ChannelQrcodeTargetTypeEnum.ACTIVITY.value());
        qrcode.setTargetId(activityId);
        qrcode.setChannelCodeId(channelCodeId);
        // An unknown channelCodeId does not fail: channelCodeId is still stored, but channelId
        // becomes null.
        ChannelCode channelCode = channelCodeMapper.selectById(channelCodeId);
        qrcode.setChannelId(channelCode == null ? null : channelCode.getChannelId());
        return qrcode;
    }

    /**
     * Shared by both factories: it sets base fields for appId, type MINI_PROGRAM and a random
     * code, and leaves the target fields to the caller.
     */
    private ChannelQrcode create(String batch, String scene, String url, String appId, String serverId) {
        ChannelQrcode qrcode = new ChannelQrcode();
        BaseDomainUtil.initBaseDomain(qrcode, appId);
        qrcode.setBatch(batch);
        qrcode.setScene(scene);
        qrcode.setUrl(url);
        qrcode.setServerId(serverId);
        qrcode.setType(ChannelQrcodeTypeEnum.MINI_PROGRAM.value());
        qrcode.setCode(SequenceUtil.createRandomNumberSequence(12));
        return qrcode;
    }

    /**
     * Existing activity codes of these channel codes. key: channelCodeId-type-activityId
     */
    public Map<String, ChannelQrcode> selectMap(String activityId, String[] channelCodeIdArray) {
        // Filters on target type, activity and the given sub-channels, but not on the qrcode type,
        // even though the map key includes it.
        List<ChannelQrcode> list = mapper.selectList(JpaCriteria.builder()
                .eq("targetType", ChannelQrcodeTargetTypeEnum.ACTIVITY.value())
                .eq("targetId", activityId)
                .in("channelCodeId", channelCodeIdArray)
                .eq("isDeleted", false));
        Map<String, ChannelQrcode> map = new HashMap<>();
        for (ChannelQrcode item : list) {
            // The key is built as "channelCodeId-type-targetId"; for example, sub-channel c1 and
            // activity a1 give "c1-<type>-a1". Two undeleted rows with the same key keep only the
            // later one.
            map.put(item.getChannelCodeId() + "-" + item.getType() + "-" + item.getTargetId(), item);
        }
        return map;
    }

    /**
     * Through Spring's proxy this runs on another thread, so the caller gets no result or
     * exception back, and a call from inside this class runs synchronously.
     */
    @Async
    public void insertAsync(ChannelQrcode qrcode) {
        mapper.insert(qrcode);
    }

    /**
     * 预先设置活动渠道码缓存：扫码的场景值（act-channelcode-...）对应活动与渠道代码
     */
    public void setActivityChannelCodeCache(String scene, String activityId, String channelCode) {
        // Readers of the cached map must use these exact keys: "activityId" and "chc" for the
        // channel code.
        Map<String, String> value = new HashMap<>();
        value.put("activityId", activityId);
        value.put("chc", channelCode);
        redisTemplate.set(scene, value);
    }

    /**
     * Unlike selectMap, this does not filter on isDeleted.
     */
    public ChannelQrcode selectByScene(String scene, String appId) {
        return mapper.select(JpaCriteria.builder()
                .eq("scene", scene)
                .eq("appId", appId));
    }
}
