/*
 * Turns members into sharers and serves sharer lists for the platform and store admin pages. At
 * registration, ensureMemberAndAccountWhenRegist makes sure a member stands behind the openId
 * account: it either creates the member with its accounts or adds missing union-id and mobile
 * accounts, and it returns the member id. transferMemberWithoutAccount then inserts a Sharer row
 * carrying that member's id, stores any registration answers as a JSON string, sets the sharer
 * type and audit status, and adds a system relation chain for the openId when needed. The
 * remaining methods fill a Page with filters and hand it to SharerMapper queries.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.enums.SharerAuditStatusEnum;
import com.cyvedex.distribute.enums.SharerStatusEnum;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.model.SharerRegistData;
import com.cyvedex.share.model.response.SharerAdminPageResponse;
import com.cyvedex.share.model.response.SharerAdminPageResponseV2;
import com.cyvedex.share.model.response.SharerPlatformAuditResponse;
import com.cyvedex.share.persistence.SharerMapper;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SharerService extends BaseService<Sharer> {
    @Autowired
    private SharerMapper sharerMapper;
    @Autowired
    private MemberService memberService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;

    /**
     * Fetches the sharers whose ids are in the array and indexes them by id. An id with no row is
     * simply absent from the map.
     */
    public Map<String, Sharer> selectMapByIdArray(String[] idArray) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.in("id", idArray);

        List<Sharer> list = sharerMapper.selectList(criteria);
        Map<String, Sharer> map = new HashMap<>();
        for (Sharer sharer : list) {
            map.put(sharer.getId(), sharer);
        }
        return map;
    }

    @SuppressWarnings({"checkstyle:MethodLength"})
    public String ensureMemberAndAccountWhenRegist(SharerRegistData sharerRegistData, String openId, String unionId, String appId) {
        MemberAccount sharerWechatAccount = memberAccountService.selectByUsername(openId, appId);
        String name = sharerRegistData.getName();
        String mobile = sharerRegistData.getMobile();

        // 如果用户是匿名转为推广员。那么在注册时，会自动创建Member和Account信息
        if (sharerWechatAccount == null) {
            int defaultSex = 0;
            // createByWechat receives the name and sex 0; mobile, appId and name are then set on
            // the returned member before it is registered.
            Member member = memberService.createByWechat(name, null, defaultSex);
            // 注册时输入的手机号
            member.setMobilePhoneNumber(mobile);
            member.setAppId(appId);
            if (StringUtil.isNotBlank(name)) {
                // 注册时输入的姓名
                member.setName(name);
            } else {
                // A blank name is replaced by null, overriding whatever createByWechat derived
                // from it.
                member.setName(null);
            }
            String memberId = member.getId();
            // The openId account is always created. The mobile and union-id accounts are created
            // only for non-blank values; otherwise null is passed for them.
            MemberAccount wechatAccount = memberAccountService.createProgramAccount(openId, memberId, appId);
            MemberAccount mobileAccount = null;
            if (StringUtil.isNotBlank(mobile)) {
                mobileAccount = memberAccountService.createMobileAccount(mobile, memberId, appId);
            }
            MemberAccount openWechatAccount = null;
            if (StringUtil.isNotBlank(unionId)) {
                openWechatAccount = memberAccountService.createOpenWechatAccount(unionId, memberId, appId);
            }
            // Here the member and all its accounts are registered in one call, whereas the
            // existing-member branch inserts each new account itself.
            memberService.registInWechatWithMobile(member, wechatAccount, mobileAccount, openWechatAccount);
            return member.getId();
        } else {
            // 已有账号时，补全缺少的开放平台账号与手机号账号
            String memberId = sharerWechatAccount.getMemberId();
            // An extra account is added only when the member has none of that kind yet; an
            // existing one is kept even if its value differs from the unionId or mobile passed in.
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
     * 设置会员为推广者，该方法用于注册推广者以传入的会员与用户名称为准
     *
     * @param member 会员
     * @return 推广者
     */
    @Transactional
    public Sharer transferMemberWithoutAccount(Member member, String openId) {
        Map<String, String> registrationData = null;
        String storeId = member.getAppId();
        String auditStatus = SharerStatusEnum.AUDITED.value();
        return transferMemberWithoutAccount(registrationData, member, openId, storeId, auditStatus);
    }

    /**
     * 设置会员为推广者，该方法用于注册推广者以传入的会员为准
     *
     * @param registrationData 注册数据
     * @param member           会员
     * @param storeId          门店ID
     * @param auditStatus      申请状态
     * @return 推广者
     */
    @SuppressWarnings("checkstyle:MethodLength")
    @Transactional
    public Sharer transferMemberWithoutAccount(Map<String, String> registrationData, Member member, String openId, String storeId, String auditStatus) {
        String memberId = member.getId();
        String number = SequenceUtil.createRandomNumberSequence(12);
        String appId = member.getAppId();

        Sharer sharer = new Sharer();
        BaseDomainUtil.initBaseDomain(sharer, appId);
        sharer.setId(memberId);
        // With form data, name and phone come from the form and every entry is serialised. Without
        // it, the mobile falls back to an empty string, and the name falls back to the member's
        // name, then appellation, then null.
        if (registrationData != null && registrationData.size() != 0) {
            String name = registrationData.get("name");
            String mobilePhoneNumber = registrationData.get("phone");
            sharer.setName(name);
            sharer.setMobile(mobilePhoneNumber);
            StringBuffer registrationDataBuffer = new StringBuffer("{");
            for (Map.Entry<String, String> entry : registrationData.entrySet()) {
                // 遍历map中的键
                String key = entry.getKey();
                // 遍历map中的值
                String value = entry.getValue();
                // Each pair is written as "key": "value", followed by a comma. For {name=Tom,
                // phone=138} the buffer becomes {"name": "Tom","phone": "138", before the trailing
                // comma is cut and the brace appended. Entry order follows the map's iteration
                // order.
                registrationDataBuffer.append("\"" + escapeJson(key) + "\": ")
                        .append("\"" + escapeJson(value) + "\",");
            }
            // The map is non-empty in this branch, so the last character here is always the comma
            // left by the loop.
            registrationDataBuffer.deleteCharAt(registrationDataBuffer.length() - 1);
            registrationDataBuffer.append("}");

            sharer.setRegistrationData(registrationDataBuffer.toString());
        } else {
            if (StringUtil.isNotBlank(member.getMobilePhoneNumber())) {
                sharer.setMobile(member.getMobilePhoneNumber());
            } else {
                sharer.setMobile("");
            }
            String sharerName = member.getName();
            if (StringUtil.isBlank(sharerName)) {
                sharerName = member.getAppellation();
            }
            if (StringUtil.isNotBlank(sharerName)) {
                sharer.setName(sharerName);
            } else {
                sharer.setName(null);
            }
        }

        sharer.setNumber(number);
        sharer.setAuditStatus(auditStatus);
        // The status is AUDITED only when auditStatus equals SharerAuditStatusEnum.AUDITED's
        // value. Anything else, null included, leaves the sharer waiting for audit.
        if (StringUtil.equals(auditStatus, SharerAuditStatusEnum.AUDITED.value())) {
            sharer.setStatus(SharerStatusEnum.AUDITED.value());
        } else {
            sharer.setStatus(SharerStatusEnum.WAITING_AUDIT.value());
        }

        // A blank storeId, or one equal to the app id, gives a default sharer stored under the app
        // id. Any other storeId gives a store sharer.
        if (StringUtil.isBlank(storeId) || StringUtil.equals(storeId, member.getAppId())) {
            sharer.setType("default");
            sharer.setStoreId(member.getAppId());
        } else {
            sharer.setType("store");
            sharer.setStoreId(storeId);
        }
        // Every new sharer starts at level 1, the level SharerLevelService seeds for each app.
        sharer.setLevel(1);
        sharerMapper.insert(sharer);
        // 推广者ID的关系链默认为是系统账户
        ShareOpenIdChain chain = shareOpenIdChainService.getUpperOpenIdChainIncludeSystem2(openId);
        // 如果不存在上级，或者上级小于系统默认关系，则是插入系统默认关系
        if (chain == null || chain.getExpireDays() < 365) {
            ShareOpenIdChain openIdChain = shareOpenIdChainService.createSystemVirtualChain(openId, appId);
            openIdChain.setAppId(appId);
            shareOpenIdChainService.insert(openIdChain);
        }
        return sharer;
    }

    // 转义JSON字符串中的反斜杠与双引号
    private static String escapeJson(String text) {
        // Null returns null, and the caller's string concatenation then turns it into the text
        // null inside quotes.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
        // added in front of each quote would be doubled too.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Fills the page parameters for SharerMapper.selectPageForAdmin. appellation and mobile become
     * %value% patterns for contains matching, and blank ones are not added.
     */
    public List<SharerAdminPageResponse> selectPageForAdmin(String appellation, String mobile, String appId, String orderBy, Page page) {
        page.put("appId", appId);
        if (StringUtil.isNotBlank(appellation)) {
            page.put("appellation", "%" + appellation + "%");
        }
        if (StringUtil.isNotBlank(mobile)) {
            page.put("mobile", "%" + mobile + "%");
        }

        // orderBy selects one of three fixed sort fragments. Null or an unknown value gets the
        // same create_time DESC order as newFirst, and the caller's own text is never put into the
        // page.
        if (StringUtil.equals(orderBy, "highLevelFirst")) {
            page.put("orderBy", "s.level DESC,s.create_time DESC");
        } else if (StringUtil.equals(orderBy, "oldFirst")) {
            page.put("orderBy", "s.create_time ASC");
        } else if (StringUtil.equals(orderBy, "newFirst")) {
            page.put("orderBy", "s.create_time DESC");
        } else {
            page.put("orderBy", "s.create_time DESC");
        }
        return sharerMapper.selectPageForAdmin(page);
    }

    /**
     * 平台端查看推广员
     *
     * @param name        姓名
     * @param mobile      手机号
     * @param auditStatus 审核状态
     * @param level       等级
     * @param appId       appid
     * @param page        分页
     * @return 推广员
     */
    public List<SharerAdminPageResponseV2> selectPageForAdminV2(String name, String mobile, String auditStatus
            , Integer level, String appId, Page page) {
        page.put("appId", appId);
        page.put("auditStatus", auditStatus);
        if (level != null) {
            page.put("level", level);
        }
        if (StringUtil.isNotBlank(name)) {
            page.put("name", "%" + name + "%");
        }
        if (StringUtil.isNotBlank(mobile)) {
            page.put("mobile", "%" + mobile + "%");
        }
        return sharerMapper.selectPageForAdminV2(page);
    }

    /**
     * 门店查看推广员
     *
     * @param name     姓名
     * @param mobile   手机号
     * @param level    等级
     * @param storeId  storeId
     * @param page     分页
     * @return 推广员
     */
    public List<SharerAdminPageResponseV2> selectPageForStoreV2(String name, String mobile
            , Integer level, String storeId, Page page) {
        page.put("storeId", storeId);
        if (level != null) {
            page.put("level", level);
        }
        if (StringUtil.isNotBlank(name)) {
            page.put("name", "%" + name + "%");
        }
        if (StringUtil.isNotBlank(mobile)) {
            page.put("mobile", "%" + mobile + "%");
        }
        return sharerMapper.selectPageForStoreV2(page);
    }

    /**
     * 平台审核列表
     *
     * @param mobile      手机号
     * @param auditStatus 审核状态
     * @param appId       appid
     * @param page        分页
     * @return 平台审核列表
     */
    public List<SharerPlatformAuditResponse> selectPlatformAuditPage(String mobile
            , String auditStatus, String appId, Page page) {
        String type = "default";
        page.put("appId", appId);
        page.put("platform", type);
        page.put("auditStatus", auditStatus);
        if (StringUtil.isNotBlank(mobile)) {
            page.put("mobile", mobile);
        }
        return sharerMapper.selectPlatformAuditPage(page);
    }

    /**
     * 门店审核列表
     *
     * @param mobile      手机号
     * @param auditStatus 审核状态
     * @param storeId     门店ID
     * @param page        分页
     * @return 门店审核列表
     */
    public List<SharerPlatformAuditResponse> selectStoreAuditPage(String mobile
            , String auditStatus, String storeId, Page page) {
        String type = "store";
        page.put("storeId", storeId);
        page.put("store", type);
        page.put("auditStatus", auditStatus);
        if (StringUtil.isNotBlank(mobile)) {
            page.put("mobile", mobile);
        }
        return sharerMapper.selectStoreAuditPage(page);
    }

    @Override
    public CrudMapper<Sharer> getMapper() {
        return sharerMapper;
    }
}
