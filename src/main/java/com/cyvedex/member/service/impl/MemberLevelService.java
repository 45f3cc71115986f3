/*
 * Looks up an app's member level row by its level number and skips soft-deleted rows. The
 * one-argument overload takes the app from the logged-in back-office user through
 * AuthenticationUser. The two-argument form takes the app explicitly. Other CRUD comes from
 * CrudService through getMapper().
 */
package com.cyvedex.member.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.persistence.MemberLevelMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.web.AuthenticationUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberLevelService extends CrudService<MemberLevel> {

    @Autowired
    private MemberLevelMapper mapper;
    @Autowired
    private AuthenticationUser authenticationUser;

    @Override
    public CrudMapper<MemberLevel> getMapper() {
        return mapper;
    }

    /**
     * 当前后台用户所在应用的该等级
     */
    public MemberLevel selectByLevel(int level) {
        return selectByLevel(level, authenticationUser.getAppId());
    }

    /**
     * 应用的该等级，没有时为 null
     */
    public MemberLevel selectByLevel(int level, String appId) {
        // All three conditions must hold, so a level that exists only as a deleted row, or only in
        // another app, gives null.
        return mapper.select(JpaCriteria.builder().eq("level", level).eq("appId", appId).eq("isDeleted", false));
    }
}
