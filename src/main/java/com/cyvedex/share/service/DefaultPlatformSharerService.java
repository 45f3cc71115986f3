/*
 * Spring service giving CRUD access to DefaultPlatformSharer records: the inherited CrudService
 * operations reach the injected mapper through getMapper, and selectByAppId looks up a single
 * record for an app.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.DefaultPlatformSharer;
import com.cyvedex.share.persistence.DefaultPlatformSharerMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DefaultPlatformSharerService extends CrudService<DefaultPlatformSharer> {

    @Autowired
    private DefaultPlatformSharerMapper mapper;

    @Override
    public CrudMapper<DefaultPlatformSharer> getMapper() {
        return mapper;
    }

    /**
     * Filters on appId alone, with no isDeleted condition, and returns the one record from
     * mapper.select.
     */
    public DefaultPlatformSharer selectByAppId(String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        return mapper.select(criteria);
    }

}
