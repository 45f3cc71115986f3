/*
 * Creates and manages distributers, who are members promoted to sell on commission, keeping each
 * distributer's id equal to its member id. Several services build the domain objects (members,
 * accounts, chains, links) while the injected mappers persist them, mostly at the end of each
 * method. Registration and member-transfer flows create the member and account rows if needed,
 * copy member login accounts into distributer accounts, add default system chains where no upline
 * exists, and insert the distributer. Status changes (audit, forbid, unforbid) are sparse updates
 * of the status column by id.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.domain.SysAccountRole;
import com.cyvedex.authority.enums.SysAccountTypeEnum;
import com.cyvedex.authority.persistence.SysAccountMapper;
import com.cyvedex.authority.persistence.SysAccountRoleMapper;
import com.cyvedex.distribute.domain.DistributeChain;
import com.cyvedex.distribute.domain.DistributeLink;
import com.cyvedex.distribute.domain.DistributeOpenIdChain;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerAccount;
import com.cyvedex.distribute.enums.DistributerStatusEnum;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.persistence.DistributeChainMapper;
import com.cyvedex.distribute.persistence.DistributeLinkMapper;
import com.cyvedex.distribute.persistence.DistributeOpenIdChainMapper;
import com.cyvedex.distribute.persistence.DistributerAccountMapper;
import com.cyvedex.distribute.persistence.DistributerMapper;
import com.cyvedex.distribute.service.IDistributeChainService;
import com.cyvedex.distribute.service.IDistributeLinkService;
import com.cyvedex.distribute.service.IDistributerAccountService;
import com.cyvedex.distribute.service.IDistributerService;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 分销员服务层
 */
@Service 
public class DistributerService extends BaseService<Distributer> implements IDistributerService {
    @Autowired
    protected SysAccountMapper sysAccountMapper;
    @Autowired
    protected SysAccountRoleMapper sysAccountRoleMapper;
    @Autowired
    protected DistributeChainMapper distributeChainMapper;
    @Autowired
    protected DistributeOpenIdChainMapper distributeOpenIdChainMapper;
    @Autowired
    protected DistributeLinkMapper distributeLinkMapper;
    @Autowired
    protected DistributerMapper distributerMapper;

    /**
     * These services only build chain, link and account objects; the methods below insert them
     * through the matching mappers.
     */
    @Autowired
    protected IDistributeChainService distributerChainService;
    @Autowired
    protected DistributeOpenIdChainService distributeOpenIdChainService;
    @Autowired
    protected IDistributeLinkService distributeLinkService;
    @Autowired
    protected DistributerAccountMapper distributerAccountMapper;
    @Autowired
    protected MemberAccountService memberAccountService;
    @Autowired
    protected MemberService memberService;
    @Autowired
    protected IDistributerAccountService distributerAccountService;

    /**
     * Digit count for a generated number when createByStore gets a blank one; the flows in this
     * class pass their own 12-digit numbers instead.
     */
    protected static int defaultNumberLength = 10;

    /**
     * Returns an unsaved distributer with a fresh UUID, which the flows in this class replace with
     * the member id when they have one. Status starts as AUDITED, the withdraw account type is
     * fixed, and the type is "default". The flows below pass appId in the storeId position and a
     * null withdrawAccount.
     */
    public Distributer createByStore(String name, String mobile, String number, String storeId, String withdrawAccount, String appId) {
        Distributer distributer = new Distributer();
        distributer.setAppId(appId);
        distributer.setId(SequenceUtil.createUuid());
        distributer.setCreateTime(new Date());
        distributer.setIsDeleted(false);
        distributer.setMobile(mobile);
        distributer.setName(name);
        if (StringUtil.isBlank(number)) {
            number = SequenceUtil.createRandomNumberSequence(defaultNumberLength);
        }
        distributer.setNumber(number);
        distributer.setStoreId(storeId);
        distributer.setUpdateTime(new Date());
        distributer.setWithdrawAccount(withdrawAccount);
        distributer.setWithdrawAccountType(WithdrawAccountTypeEnum.APLIPAY.value());
        distributer.setStatus(DistributerStatusEnum.AUDITED.value());
        distributer.setType("default");

        return distributer;
    }

    /**
     * Number and mobile lookups are scoped to one application and have no isDeleted condition.
     */
    @Override
    public Distributer selectByNumber(String number, String appId) {
        JpaCriteria criteria = JpaCriteria.builder()
                .eq("number", number)
                .eq("appId", appId);
        return distributerMapper.select(criteria);
    }

    @Override
    public Distributer selectByMobile(String mobile, String appId) {
        JpaCriteria criteria = JpaCriteria.builder()
                .eq("mobile", mobile)
                .eq("appId", appId);
        return distributerMapper.select(criteria);
    }

    @Override
    public Distributer selectById(String id) {
        return distributerMapper.selectById(id);
    }

    @Override
    public Distributer selectByMemberId(String memberId) {
        return distributerMapper.selectByMemberId(memberId);
    }

    /**
     * Ensures a member exists for the registering openId and returns its id. With no account for
     * the openId, it builds a member plus a wechat account, and also mobile and unionId accounts
     * when those are non-blank, then saves them all in one registInWechatWithMobile call. With an
     * existing account, it only adds mobile or unionId accounts the member lacks.
     */
    public String ensureMemberAndAccountWhenRegist(DistributerRegistData distributerRegistData, String openId, String unionId, String appId) {
        MemberAccount distibuterWechatAccount = memberAccountService.selectByUsername(openId, appId);
        String name = distributerRegistData.getName();
        String mobile = distributerRegistData.getMobile();
        if (distibuterWechatAccount == null) {
            // 用户首次注册
            // 1.新增用户
            int defaultSex = 0;
            Member member = memberService.createByWechat(name, null, defaultSex);
            member.setMobilePhoneNumber(mobile);
            member.setAppId(appId);
            member.setName(name);
            String memberId = member.getId();
            // 2.新增微信小程序openId既memberAccount
            MemberAccount wechatAccount = memberAccountService.createWechatAccount(openId, memberId, appId);
            // 3.新增手机号码既memberAccount
            MemberAccount mobileAccount = null;
            if (StringUtil.isNotBlank(mobile)) {
                mobileAccount = memberAccountService.createMobileAccount(mobile, memberId, appId);
            }
            // 4.新增微信小程序unionId
            MemberAccount openWechatAccount = null;
            if (StringUtil.isNotBlank(unionId)) {
                openWechatAccount = memberAccountService.createOpenWechatAccount(unionId, memberId, appId);
            }
            // 5.数据库操作
            memberService.registInWechatWithMobile(member, wechatAccount, mobileAccount, openWechatAccount);
            return member.getId();
        } else {
            // 有了用户账号，则尝试补完unionId和mobile
            String memberId = distibuterWechatAccount.getMemberId();
            // An existing unionId account is kept as is, even if its username differs from the
            // unionId passed in; the same applies to the mobile account below.
            if (StringUtil.isNotBlank(unionId)) {
                MemberAccount openWechatAccount = memberAccountService.selectOpenWechatAccount(memberId);
                if (openWechatAccount == null) {
                    openWechatAccount = memberAccountService.createOpenWechatAccount(unionId, memberId, appId);
                    memberAccountService.insert(openWechatAccount);
                }
            }
            if (StringUtil.isNotBlank(mobile)) {
                MemberAccount mobileAccount = memberAccountService.selectMobileAccount(memberId);
                if (mobileAccount == null) {
                    mobileAccount = memberAccountService.createMobileAccount(mobile, memberId, appId);
                    memberAccountService.insert(mobileAccount);
                }
            }
            return memberId;
        }
    }

    /**
     * Runs in one transaction, so a failing insert rolls back every row written here. If
     * mobileAccount exists, the distributer takes that account's member id. Otherwise it takes the
     * wechat account's member id, or, when wechatAccount is also null, it keeps the UUID from
     * createByStore while memberService registers the member separately.
     */
    @Override
    @Transactional
    public void registByMobile(MemberAccount wechatAccount, MemberAccount mobileAccount, String mobile, String name, String openId, String appId) {
        if (mobileAccount != null) {
            //该手机号码用户存在，尝试添加用户信息即可
            String memberId = mobileAccount.getMemberId();
            // Number length 12 is passed explicitly, so defaultNumberLength does not apply here.
            String number = SequenceUtil.createRandomNumberSequence(12);
            Distributer distributer = createByStore(name, mobile, number, appId, null, appId);
            distributer.setId(memberId);

            DistributerAccount mobileDistributerAccount = distributerAccountService.createMobileAccount(mobile, memberId, appId);

            DistributerAccount wechatDistributerAccount = null;
            if (StringUtil.isNotBlank(openId)) {
                wechatDistributerAccount = distributerAccountService.createWechatAccount(openId, memberId, appId);
            }
            // Inserts come after every object is built, with the distributer row before its
            // accounts; the wechat distributer account is only written when openId was non-blank.
            distributerMapper.insert(distributer);
            distributerAccountMapper.insert(mobileDistributerAccount);
            if (wechatDistributerAccount != null) {
                distributerAccountMapper.insert(wechatDistributerAccount);
            }
        } else {
            //需要添加用户信息
            String number = SequenceUtil.createRandomNumberSequence(12);
            Distributer distributer = createByStore(name, mobile, number, appId, null, appId);
            if (wechatAccount == null) {
                memberService.registInWechatWithMobile(openId, null, appId, name, null, null, mobile);
            } else {
                distributer.setId(wechatAccount.getMemberId());
                memberService.updateMobileBind(mobile, wechatAccount.getMemberId()); // 这个分销员关联的手机号码存在于分销员关联的用户，所以须更新
            }

            // The accounts are keyed by distributer.getId() after the branch above, so they follow
            // whichever id the distributer ended up with.
            DistributerAccount mobileDistributerAccount = distributerAccountService.createMobileAccount(mobile, distributer.getId(), appId);

            DistributerAccount wechatDistributerAccount = null;
            if (StringUtil.isNotBlank(openId)) {
                wechatDistributerAccount = distributerAccountService.createWechatAccount(openId, distributer.getId(), appId);
            }

            distributerMapper.insert(distributer);
            distributerAccountMapper.insert(mobileDistributerAccount);
            if (wechatDistributerAccount != null) {
                distributerAccountMapper.insert(wechatDistributerAccount);
            }
        }
    }

    /**
     * Sends only id and status to updateSelective; unForbid uses the same pattern to set status
     * back to AUDITED.
     */
    @Override
    public void audit(String id) {
        Distributer distributer = new Distributer();
        distributer.setId(id);
        distributer.setStatus(DistributerStatusEnum.AUDITED.value());
        distributerMapper.updateSelective(distributer);
    }

    /**
     * Matches only when the row with this id has the AUDITED status; forbidden or unaudited
     * distributers are not matched.
     */
    @Override
    public Distributer selectAuditedById(String id) {
        JpaCriteria criteria = JpaCriteria.builder()
                .eq("id", id)
                .eq("status", DistributerStatusEnum.AUDITED.value());
        return distributerMapper.select(criteria);
    }

    /**
     * Turns a member into a distributer in one transaction, reusing the member id as the
     * distributer id. The member's wechat and mobile accounts, when present, are copied as
     * distributer accounts. A system virtual chain and a link are always added, and the given
     * sysAccount is re-keyed to the member and inserted with the distributer account type.
     */
    @Override
    @Transactional
    public Distributer transferMember(Member member, String appId, SysAccount sysAccount, String distributerRoleId) {
        String memberId = member.getId();
        // 将会员转换为分销员，需要把该会员的账号，转变为DistributerAccount
        // 转1.转移微信小程序账号
        MemberAccount wechatAccount = memberAccountService.selectWechatAccount(memberId);
        if (wechatAccount != null) {
            String openId = wechatAccount.getUsername();
            DistributerAccount distributerWechatAccount = distributerAccountService.createWechatAccount(openId, memberId, appId);
            distributerAccountMapper.insert(distributerWechatAccount);
        }
        // 转2.转移成为分销员
        String number = SequenceUtil.createRandomNumberSequence(12);
        Distributer distributer = createByStore(member.getName(), member.getMobilePhoneNumber(), number, appId, null, appId);
        distributer.setId(memberId);

        // 转3.转移手机号账号
        MemberAccount mobileAccount = memberAccountService.selectMobileAccount(memberId);
        if (mobileAccount != null) {
            String mobile = mobileAccount.getUsername();
            DistributerAccount distributerMobileAccount = distributerAccountService.createMobileAccount(mobile, memberId, appId);
            distributerAccountMapper.insert(distributerMobileAccount);
        }

        // 转4.新增分销关系
        DistributeChain chain = distributerChainService.createSystemVirtualChain(memberId, appId);
        distributeChainMapper.insert(chain);

        DistributeLink link = distributeLinkService.create(memberId, appId);
        distributeLinkMapper.insert(link);

        // 转5.转移身份到distributer表
        distributerMapper.insert(distributer);

        // 转6.转移原会员的后台登陆账号
        sysAccount.setUserId(memberId);
        sysAccount.setType(SysAccountTypeEnum.DISTRIBUTER_ACCOUNT.value());
        sysAccountMapper.insert(sysAccount);

        // 新增分销员角色
        SysAccountRole sysAccountRole = new SysAccountRole();
        // The role row is built after sysAccount is inserted and takes its id from that object.
        sysAccountRole.setAccountId(sysAccount.getId());
        sysAccountRole.setRoleId(distributerRoleId);
        sysAccountRoleMapper.insert(sysAccountRole);

        return distributer;
    }

    /**
     * Lighter transfer with no account copying: appId comes from the member. The system virtual
     * chain is added only when the member has no real upline chain. The openId chain is added only
     * when getUpperOpenId returns a blank value, so existing relations are left untouched.
     */
    @Transactional
    @Override
    public Distributer transferMemberWithoutAccount(Member member, String openId) {
        String memberId = member.getId();
        // 转2.转移成为分销员
        String number = SequenceUtil.createRandomNumberSequence(12);
        String appId = member.getAppId();
        Distributer distributer = createByStore(member.getName(), member.getMobilePhoneNumber(), number, appId, null, appId);
        distributer.setId(memberId);

        // 转5.转移身份到distributer表
        distributerMapper.insert(distributer);

        List<DistributeChain> upperChainList = distributerChainService.listUpperChainsExcludeSystemVirtualChain(member.getId());
        if (upperChainList == null || upperChainList.size() == 0) {
            // 新增分销关系
            DistributeChain chain = distributerChainService.createSystemVirtualChain(memberId, appId);
            distributeChainMapper.insert(chain);
        }

        if (StringUtil.isBlank(distributeOpenIdChainService.getUpperOpenId(openId))) {
            DistributeOpenIdChain openIdChain = distributeOpenIdChainService.createSystemVirtualChain(openId, appId);
            distributeOpenIdChainMapper.insert(openIdChain);
        }

        return distributer;
    }

    /**
     * Supplies the distributer mapper to the generic BaseService operations.
     */
    public CrudMapper<Distributer> getMapper() {
        return distributerMapper;
    }

    /**
     * Sets only the FORBIDDEN status through a sparse update; the rest of the row is left as it
     * is.
     */
    @Override
    public void forbid(String id) {
        Distributer distributer = new Distributer();
        distributer.setStatus(DistributerStatusEnum.FORBIDDEN.value());
        distributer.setId(id);
        distributerMapper.updateSelective(distributer);
    }

    @Override
    public void unForbid(String id) {
        Distributer distributer = new Distributer();
        distributer.setStatus(DistributerStatusEnum.AUDITED.value());
        distributer.setId(id);
        distributerMapper.updateSelective(distributer);
    }
}
