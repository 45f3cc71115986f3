/*
 * Finds and builds MemberAccount rows through MemberAccountMapper. Lookups either match a
 * username, across all apps or within one appId, or match a member id plus an account type through
 * the private selectByType helper. The create methods all go through one private builder, which
 * initialises the base columns for the app and then fills in the username, type and member id.
 * getMapper hands the same mapper to BaseService.
 */
package com.cyvedex.member.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.enums.AccountTypeEnum;
import com.cyvedex.member.persistence.MemberAccountMapper;
import com.cyvedex.member.service.IMemberAccountService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员账号：openId（小程序/公众号）、unionId 或手机号与会员的对应。查询没有结果时返回 null。
 */
@Service
public class MemberAccountService extends BaseService<MemberAccount> implements IMemberAccountService {

    @Autowired
    private MemberAccountMapper mapper;

    @Override
    public CrudMapper<MemberAccount> getMapper() {
        return mapper;
    }

    @Override
    public MemberAccount selectByUsername(String username) {
        // Filters on username alone, so a username present in more than one app can match several
        // rows; the appId overload restricts the search to one app.
        return mapper.select(JpaCriteria.builder().eq("username", username));
    }

    public MemberAccount selectByUsername(String username, String appId) {
        return mapper.select(JpaCriteria.builder().eq("username", username).eq("appId", appId));
    }

    /**
     * 会员的小程序账号，username 为小程序 openId
     */
    public MemberAccount selectProgramAccount(String memberId) {
        return selectByType(memberId, AccountTypeEnum.PROGRAM);
    }

    /**
     * 同 selectProgramAccount
     */
    public MemberAccount selectMiniProgramAccount(String memberId) {
        // Alias: both names run the same PROGRAM query.
        return selectProgramAccount(memberId);
    }

    /**
     * 会员的公众号账号，username 为公众号 openId
     */
    public MemberAccount selectWechatAccount(String memberId) {
        return selectByType(memberId, AccountTypeEnum.WECHAT);
    }

    /**
     * 会员的开放平台账号，username 为 unionId
     */
    public MemberAccount selectOpenWechatAccount(String memberId) {
        return selectByType(memberId, AccountTypeEnum.OPEN_WECHAT);
    }

    /**
     * The account whose username is the member's mobile number.
     */
    public MemberAccount selectMobileAccount(String memberId) {
        return selectByType(memberId, AccountTypeEnum.MOBILE);
    }

    private MemberAccount selectByType(String memberId, AccountTypeEnum type) {
        // Passes type.value(), the integer stored in the type column, for example 3 for PROGRAM.
        return mapper.select(JpaCriteria.builder().eq("memberId", memberId).eq("type", type.value()));
    }

    /*
     * The create methods only build the account; the caller inserts it.
     */

    public MemberAccount createProgramAccount(String openId, String memberId, String appId) {
        return create(openId, AccountTypeEnum.PROGRAM, memberId, appId);
    }

    public MemberAccount createWechatAccount(String openId, String memberId, String appId) {
        return create(openId, AccountTypeEnum.WECHAT, memberId, appId);
    }

    public MemberAccount createMobileAccount(String mobile, String memberId, String appId) {
        return create(mobile, AccountTypeEnum.MOBILE, memberId, appId);
    }

    public MemberAccount createOpenWechatAccount(String unionId, String memberId, String appId) {
        return create(unionId, AccountTypeEnum.OPEN_WECHAT, memberId, appId);
    }

    private MemberAccount create(String username, AccountTypeEnum type, String memberId, String appId) {
        MemberAccount account = new MemberAccount();
        // Lets BaseDomainUtil prepare the base columns for appId; the account-specific fields
        // below are then set on the same object.
        BaseDomainUtil.initBaseDomain(account, appId);
        account.setUsername(username);
        // Stores the numeric code, for example 1 for a mobile account.
        account.setType(type.value());
        account.setMemberId(memberId);
        return account;
    }
}
