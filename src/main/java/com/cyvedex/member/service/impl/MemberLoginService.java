/*
 * Service over member login records with CRUD inherited from BaseService; its one extra query
 * finds a member's latest login.
 */
package com.cyvedex.member.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.member.domain.MemberLogin;
import com.cyvedex.member.persistence.MemberLoginMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberLoginService extends BaseService<MemberLogin> {

    @Autowired
    private MemberLoginMapper mapper;

    @Override
    public CrudMapper<MemberLogin> getMapper() {
        return mapper;
    }

    /**
     * 会员最近一次登录，从未登录时为 null
     */
    public MemberLogin selectByMember(String memberId) {
        // Sorting by createTime DESC puts the most recent login first, and that is the row this
        // lookup is meant to return.
        return mapper.select(JpaCriteria.builder().eq("memberId", memberId).orderBy("createTime DESC"));
    }
}
