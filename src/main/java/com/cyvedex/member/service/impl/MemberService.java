/*
 * Creates members and links them to their login accounts. A member is found through a
 * MemberAccount row (username plus app) and then loaded by id. Registration builds an unsaved
 * Member with createByWechat, builds its accounts through MemberAccountService using the member's
 * new id, and then saves the member and its accounts in one transaction. updateMobileBind writes a
 * new phone number onto an existing member and adds a mobile account only when the member has
 * none.
 */
package com.cyvedex.member.service.impl;

import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.persistence.MemberMapper;
import com.cyvedex.member.service.IMemberService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MemberService extends BaseService<Member> implements IMemberService {

    @Autowired
    private MemberMapper mapper;
    @Autowired
    private MemberAccountService memberAccountService;

    @Override
    public CrudMapper<Member> getMapper() {
        return mapper;
    }

    /**
     * 用户名（openId 等）在该应用中所属的会员，没有时为 null
     */
    public Member selectByUsername(String username, String appId) {
        MemberAccount account = memberAccountService.selectByUsername(username, appId);
        // A missing account yields null at once instead of a lookup with a null id.
        return account == null ? null : selectById(account.getMemberId());
    }

    /**
     * 只构建新会员（新的 id 与会员号），不保存；name 同时作为微信昵称
     */
    public Member createByWechat(String name, String headImage, int sex) {
        Member member = new Member();
        // The member gets its id here, before it is saved, because the accounts built afterwards
        // need member.getId(); appId is passed as null and set later by the caller.
        BaseDomainUtil.initBaseDomain(member, null);
        member.setName(name);
        member.setAppellation(name);
        member.setHeadImage(headImage);
        member.setSex(sex);
        // The member number is a random 12-digit sequence.
        member.setNumber(SequenceUtil.createRandomNumberSequence(12));
        // identity 0 and isFrozen false are the starting values of every member built here.
        member.setIdentity(0);
        member.setIsFrozen(false);
        return member;
    }

    /**
     * 一起保存新会员与其账号，为 null 的账号跳过
     */
    @Transactional
    public void registInWechatWithMobile(Member member, MemberAccount wechatAccount, MemberAccount mobileAccount, MemberAccount openWechatAccount) {
        // The member row goes in first, then each non-null account. All of it runs in this
        // method's transaction, so a runtime failure on an account insert also rolls back the
        // member.
        insert(member);
        for (MemberAccount account : new MemberAccount[]{wechatAccount, mobileAccount, openWechatAccount}) {
            if (account != null) {
                memberAccountService.insert(account);
            }
        }
    }

    /**
     * 以公众号 openId 注册新会员，手机号、unionId 非空时一并建账号
     */
    @Transactional
    public void registInWechatWithMobile(String openId, String unionId, String appId, String name, String headImage, Integer sex, String mobile) {
        // A null sex becomes 0 so it can be unboxed into createByWechat's int parameter.
        Member member = createByWechat(name, headImage, sex == null ? 0 : sex);
        member.setAppId(appId);
        member.setMobilePhoneNumber(mobile);
        // This id already exists before anything is inserted, which lets all three accounts point
        // at the member up front.
        String memberId = member.getId();
        MemberAccount wechatAccount = memberAccountService.createWechatAccount(openId, memberId, appId);
        // A null or blank mobile means no mobile account; the same rule applies to unionId below.
        // The wechat account is built in every case.
        MemberAccount mobileAccount = StringUtil.isNotBlank(mobile) ? memberAccountService.createMobileAccount(mobile, memberId, appId) : null;
        MemberAccount openWechatAccount = StringUtil.isNotBlank(unionId) ? memberAccountService.createOpenWechatAccount(unionId, memberId, appId) : null;
        // The overload is called on this same object, so it runs inside the transaction already
        // opened for this method.
        registInWechatWithMobile(member, wechatAccount, mobileAccount, openWechatAccount);
    }

    /**
     * 手机号绑定到已有会员：更新会员手机号，会员还没有手机号账号时新建
     */
    @Transactional
    public void updateMobileBind(String mobile, String memberId) {
        // memberId must name an existing member, because its appId is read for the new mobile
        // account.
        Member member = selectById(memberId);
        Member param = new Member();
        param.setId(memberId);
        param.setMobilePhoneNumber(mobile);
        param.setUpdateTime(new Date());
        // updateSelective writes only the non-null properties by id, so the name and the other
        // columns stay as they were.
        updateSelective(param);
        // A member that already has a mobile account keeps it unchanged, even if it holds an older
        // number.
        if (memberAccountService.selectMobileAccount(memberId) == null) {
            memberAccountService.insert(memberAccountService.createMobileAccount(mobile, memberId, member.getAppId()));
        }
    }
}
