/*
 * Spring service for fan rows. It adds nothing to the inherited CRUD except handing its autowired
 * mapper to the base service through getMapper.
 */
package com.cyvedex.wx.service;

import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.wx.domain.WxFans;
import com.cyvedex.wx.persistence.WxFansMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * WeChat fans; a fan's id is its open id.
 */
@Service
public class WxFansService extends BaseService<WxFans> {

    @Autowired
    private WxFansMapper mapper;

    @Override
    public CrudMapper<WxFans> getMapper() {
        return mapper;
    }
}
