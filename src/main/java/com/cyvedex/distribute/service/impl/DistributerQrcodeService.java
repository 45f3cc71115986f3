/*
 * Builds, finds and returns mini program QR code records for distributers. createQrcode only
 * assembles an unsaved object, so the caller must persist it. Lookups go either by scene within an
 * application or by the owner/target combination, where the newest match is chosen.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerQrcode;
import com.cyvedex.channel.enums.ChannelQrcodeTypeEnum;
import com.cyvedex.distribute.persistence.DistributerQrcodeMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分销员小程序二维码服务
 */
@Service
public class DistributerQrcodeService extends BaseService<DistributerQrcode> {
    @Autowired
    private DistributerQrcodeMapper mapper;

    public CrudMapper<DistributerQrcode> getMapper() {
        return mapper;
    }

    /**
     * 返回的二维码对象没有插入，请注意
     */
    public DistributerQrcode createQrcode(String scene, String url, 
            String memberId, String targetId, String targetType, 
            String ownerType, Integer showStyle,
            String appId, String serverId, String targetParam) {
        // initBaseDomain runs first so the base fields for appId are set before the caller's
        // values are copied in.
        DistributerQrcode qrcode = new DistributerQrcode();
        BaseDomainUtil.initBaseDomain(qrcode, appId);
        qrcode.setMemberId(memberId);
        qrcode.setOwnerType(ownerType);
        qrcode.setScene(scene);
        qrcode.setServerId(serverId);
        qrcode.setShowStyle(showStyle);
        qrcode.setTargetId(targetId);
        // Target name is always the empty string here, whatever the target is.
        qrcode.setTargetName("");
        qrcode.setTargetType(targetType);
        qrcode.setTargetParam(targetParam);
        // The type is fixed to the mini program value, so every code built here is a mini program
        // code regardless of the arguments.
        qrcode.setType(ChannelQrcodeTypeEnum.MINI_PROGRAM.value());
        qrcode.setUrl(url);
        return qrcode;
    }

    /**
     * Filters only on scene and appId, with no isDeleted condition, so soft-deleted rows can also
     * match.
     */
    public DistributerQrcode selectByScene(String scene, String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("scene", scene);
        criteria.eq("appId", appId);
        return mapper.select(criteria);
    }
    
    /**
     * Finds the code a member owns for one target, without any appId condition. Returns null when
     * the list is null or empty, otherwise the first element.
     */
    public DistributerQrcode selectByTarget(String memberId, String ownerType, String targetType, String targetId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("memberId", memberId);
        criteria.eq("targetType", targetType);
        criteria.eq("ownerType", ownerType);
        criteria.eq("targetId", targetId);
        // Sorting by createTime descending makes list.get(0) the most recently created code when
        // several match.
        criteria.orderBy("createTime DESC");
        List<DistributerQrcode> list = mapper.selectList(criteria);
        if(list == null || list.size() == 0) return null;
        return list.get(0);
    }
    
}
