/*
 * Stores distributer material entries, each holding a code, title and content under an app. insert
 * creates a record with base fields set up for the given app. update rewrites title and content by
 * id. selectByCode fetches the non-deleted entry for a code within one app.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerMaterial;
import com.cyvedex.distribute.persistence.DistributerMaterialMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributerMaterialService extends CrudService<DistributerMaterial>{
    @Autowired
    private DistributerMaterialMapper mapper;
    
    public CrudMapper<DistributerMaterial> getMapper() {
        return mapper;
    }
    
    public void insert(String code, String content, String title, String appId) {
        DistributerMaterial material = new DistributerMaterial();
        BaseDomainUtil.initBaseDomain(material, appId);
        material.setCode(code);
        material.setContent(content);
        material.setTitle(title);
        mapper.insert(material);
    }
    
    /**
     * Only id, content, title and updateTime are set, so code, appId and the deleted flag are left
     * as stored.
     */
    public void update(String content, String title, String id) {
        DistributerMaterial material = new DistributerMaterial();
        material.setId(id);
        material.setContent(content);
        material.setTitle(title);
        material.setUpdateTime(new Date());
        mapper.updateSelective(material);
    }
    
    /**
     * Deleted entries are excluded, and the same code may exist separately in each app.
     */
    public DistributerMaterial selectByCode(String code, String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("code", code);
        criteria.eq("appId", appId);
        criteria.eq("isDeleted", false);
        return mapper.select(criteria);
    }
}
