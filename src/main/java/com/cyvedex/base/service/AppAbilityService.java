package com.cyvedex.base.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.base.persistence.AppAbilityMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppAbilityService {

    @Autowired
    private AppAbilityMapper mapper;

    /**
     * True when the app has a non-deleted app_ability row of this code.
     */
    public boolean isOpen(String appId, String abilityCode) {
        return mapper.selectCount(JpaCriteria.builder().eq("appId", appId).eq("code", abilityCode).eq("isDeleted", false)) > 0;
    }
}
