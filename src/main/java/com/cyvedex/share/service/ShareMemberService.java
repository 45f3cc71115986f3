/*
 * Pages distribution members and fans for the logged-in user's app, returning ShareMember rows.
 * The inherited CRUD operations work on MemberLevel through the same mapper.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Page;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.model.ShareMember;
import com.cyvedex.share.persistence.ShareMemberMapper;
import com.cyvedex.web.AuthenticationUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShareMemberService extends CrudService<MemberLevel> {

    @Autowired
    private ShareMemberMapper mapper;
    @Autowired
    protected AuthenticationUser authenticationUser;

    @Override
    public CrudMapper<MemberLevel> getMapper() {
        return mapper;
    }

    public List<ShareMember> page(Page page) {
        // The logged-in user's app id overwrites any appId already in the Page, so the query is
        // limited to that app.
        page.set("appId", authenticationUser.getAppId());
        return mapper.page(page);
    }

    public List<ShareMember> pageFans(Page page) {
        // Uses the same app scoping as page.
        page.set("appId", authenticationUser.getAppId());
        return mapper.pageFans(page);
    }

}
