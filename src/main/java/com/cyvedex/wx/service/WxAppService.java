/*
 * Spring service over wx_app rows. It does generic CRUD through the base service, using the mapper
 * that getMapper supplies, and adds a lookup of one live row by app and service type.
 */
package com.cyvedex.wx.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.wx.domain.WxApp;
import com.cyvedex.wx.persistence.WxAppMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxAppService extends BaseService<WxApp> {

    @Autowired
    private WxAppMapper mapper;

    @Override
    public CrudMapper<WxApp> getMapper() {
        return mapper;
    }

    /**
     * The app's non-deleted WeChat app of this WxAppServiceTypeEnum value, or null.
     */
    public WxApp selectByAppId(String appId, int serviceType) {
        // Several live rows can match. Sorting by createTime descending makes get(0) the newest of
        // them.
        List<WxApp> list = mapper.selectList(JpaCriteria.builder().eq("appId", appId).eq("serviceType", serviceType)
                .eq("isDeleted", false).orderBy("createTime DESC"));
        return list.isEmpty() ? null : list.get(0);
    }
}
