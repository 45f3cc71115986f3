/*
 * Looks up and stores poster background records per application, scoped by code and application
 * id. Lookups skip soft-deleted rows, new records get base fields from BaseDomainUtil, and an
 * existing record's url is changed through a sparse update keyed by its id.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerPosterBackground;
import com.cyvedex.distribute.persistence.DistributerPosterBackgroundMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查询和保存分销员海报背景
 */
@Service
public class DistributerPosterBackgroundService extends BaseService<DistributerPosterBackground> {
    @Autowired
    protected DistributerPosterBackgroundMapper mapper;

    public CrudMapper<DistributerPosterBackground> getMapper() {
        return mapper;
    }

    /**
     * Matches on code and appId and skips soft-deleted rows (isDeleted false), so a deleted
     * background with the same code is never returned.
     */
    public DistributerPosterBackground selectByCode(String code, String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("code", code);
        criteria.eq("appId", appId);
        criteria.eq("isDeleted", false);
        return mapper.select(criteria);
    }

    /**
     * Builds and inserts a new row; initBaseDomain fills the shared base fields for appId before
     * the code, server id and url are set.
     */
    public void insert(String code, String url, String serverId, String appId) {
        DistributerPosterBackground background = new DistributerPosterBackground();
        BaseDomainUtil.initBaseDomain(background, appId);
        background.setCode(code);
        background.setServerId(serverId);
        background.setUrl(url);
        mapper.insert(background);
    }

    /**
     * This overload changes an existing row rather than adding one: it sends updateSelective an
     * object holding only the id, a fresh update time and the new url.
     */
    public void insert(String url, String id) {
        DistributerPosterBackground param = new DistributerPosterBackground();
        param.setId(id);
        param.setUpdateTime(new Date());
        param.setUrl(url);
        mapper.updateSelective(param);
    }
}
