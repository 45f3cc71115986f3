/*
 * Reads and writes AlipayConfig rows through the inherited BaseService methods, and adds a lookup
 * of one app's config.
 */
package com.cyvedex.alipay.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.alipay.domain.AlipayConfig;
import com.cyvedex.alipay.persistence.AlipayConfigMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlipayConfigService extends BaseService<AlipayConfig> {

    @Autowired
    private AlipayConfigMapper mapper;

    @Override
    public CrudMapper<AlipayConfig> getMapper() {
        return mapper;
    }

    /**
     * The app's non-deleted Alipay config, or null.
     */
    public AlipayConfig selectByApplicationId(String appId) {
        // Several live rows for one app are tolerated: they are sorted newest createTime first,
        // the first one wins, and no rows give null.
        List<AlipayConfig> list = mapper.selectList(JpaCriteria.builder().eq("appId", appId).eq("isDeleted", false)
                .orderBy("createTime DESC"));
        return list.isEmpty() ? null : list.get(0);
    }
}
