package com.cyvedex.base.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.base.domain.Config;
import com.cyvedex.base.persistence.ConfigMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService extends BaseService<Config> {

    @Autowired
    private ConfigMapper mapper;

    @Override
    public CrudMapper<Config> getMapper() {
        return mapper;
    }

    /**
     * The app's non-deleted setting of this code, or null. Read from the table each time, so a
     * changed row is seen at once.
     */
    public Config getCache(String code, String appId) {
        List<Config> list = mapper.selectList(JpaCriteria.builder().eq("appId", appId).eq("code", code)
                .eq("isDeleted", false).orderBy("updateTime DESC"));
        return list.isEmpty() ? null : list.get(0);
    }
}
