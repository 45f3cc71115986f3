package com.cyvedex.wxpay.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.enums.PayGateWayCodeEnum;
import com.cyvedex.wxpay.persistence.WxpayConfigMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Pay merchants of an app. selectById(appId) reads the app's WeChat Pay merchant, whose row id is
 * the app id.
 */
@Service
public class WxpayConfigService extends BaseService<WxpayConfig> {

    @Autowired
    private WxpayConfigMapper mapper;

    @Override
    public CrudMapper<WxpayConfig> getMapper() {
        return mapper;
    }

    /**
     * The app's newest non-deleted Join Pay merchant for this service type, or null.
     */
    public WxpayConfig selectMostSuitableOne(String appId, Integer serviceType) {
        return first(JpaCriteria.builder().eq("appId", appId).eq("serviceType", serviceType)
                .eq("code", PayGateWayCodeEnum.JOIN.description()));
    }

    /**
     * The app's non-deleted config of this merchant and service type, or null.
     */
    public WxpayConfig selectByAppIdAndMerchant(String appId, String mchId, Integer serviceType) {
        return first(JpaCriteria.builder().eq("appId", appId).eq("mchId", mchId).eq("serviceType", serviceType));
    }

    /**
     * True when the app has a non-deleted Join Pay merchant.
     */
    public boolean joinPayIsConfigured(String appId) {
        return mapper.selectCount(JpaCriteria.builder().eq("appId", appId)
                .eq("code", PayGateWayCodeEnum.JOIN.description()).eq("isDeleted", false)) > 0;
    }

    private WxpayConfig first(JpaCriteria criteria) {
        List<WxpayConfig> list = mapper.selectList(criteria.eq("isDeleted", false).orderBy("createTime DESC"));
        return list.isEmpty() ? null : list.get(0);
    }
}
