/*
 * Exposes member-facing HTTP endpoints for the sharer role: reading the current member's sharer
 * profile with its level and commission rate, registering or re-submitting as a sharer, paging the
 * sharer's customers, reading and changing the withdraw account and name, and returning the
 * savings tip text. Each handler resolves the member from the session through SessionUtil, then
 * reads or writes through SharerService, with SharerRegistComponent doing the registration and
 * open id work. Handlers wrapped in try/catch turn a WegoException into RestResponse.exception
 * instead of letting it propagate; getCustomers and getTips have no such wrapper.
 */
package com.cyvedex.share.controller.member;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.base.domain.Config;
import com.cyvedex.base.service.AppAbilityService;
import com.cyvedex.base.service.ConfigService;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.distribute.enums.SharerAuditStatusEnum;
import com.cyvedex.distribute.enums.WithdrawAccountTypeEnum;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.enums.AccountTypeEnum;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.component.SharerRegistComponent;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.share.model.SharerRegistData;
import com.cyvedex.share.model.response.SharerFriendsWebPageResponse;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.share.service.SharerBecomeConditionConfigService;
import com.cyvedex.share.service.SharerLevelService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.validation.constraints.NotBlankAndLength;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController("memberSharerController")
public class SharerController extends SimpleController{
    
    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;
    @Autowired
    private SharerRegistComponent sharerRegistComponent;
    @Autowired
    private MemberService memberService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private SharerBecomeConditionConfigService sharerBecomeConditionConfigService;
    /**
     * Sharer records are keyed by member id: every selectById and updateSelective call in this
     * controller passes the session member id as the sharer id.
     */
    @Autowired
    private SharerService service;
    @Autowired
    private StorableService storableService;
    @Autowired
    private SharerLevelService sharerLevelService;
    @Autowired
	private ConfigService configService;
 	@Autowired
	private AppAbilityService abilityService;

    /**
     * Only registSharer writes to this logger.
     */
    private Logger logger = LoggerFactory.getLogger(SharerController.class);
    /**
     * 返回当前会员的推广者信息及其等级、佣金比例
     */
    @GetMapping("/api/v1/sharer/get")
    public RestResponse get(){
        try {
            // A non-blank open id takes priority: the member id comes from the account whose
            // username equals the open id, and stays null if no such account exists. The session
            // member id is used only when there is no open id.
            String openId = SessionUtil.getOpenId();
            String memberId = null;
            if(StringUtil.isNotBlank(openId)){
                MemberAccount account = memberAccountService.selectByUsername(openId);
                if(account != null){
                    memberId = account.getMemberId();
                }
            }else{
                memberId = SessionUtil.getMemberIdIfNotAuthToThrow();
            }
            
            Bootmap response = new Bootmap();
            boolean isSharer = false;
            // Defaults for a missing member or a non-sharer, so the level lookup below always
            // runs, against level 1 in those cases.
            int level = 1;
            // A blank member id still yields a success response, with id, name, appellation and
            // headImage present but null, rather than an error.
            if(StringUtil.isBlank(memberId)){
                response.put("id", memberId);
                response.put("name", null);
                response.put("appellation", null);
                response.put("headImage",null);
            }else{
                response.put("id", memberId);
                Sharer sharer = service.selectById(memberId);
                Member member = memberService.selectById(memberId);
                
                isSharer = sharer != null;
                level = isSharer ? sharer.getLevel() : 1;
                
                // status and auditStatus are added only for sharers, so clients must treat them as
                // optional keys.
                if(isSharer) {
                    response.put("status", sharer.getStatus());
                    response.put("auditStatus", sharer.getAuditStatus());
                }
                response.put("name", member.getName());
                response.put("appellation", member.getAppellation());
                response.put("headImage",member.getHeadImage());
            }
            response.put("isSharer", isSharer);
            response.put("level", level);
            
            String appId = getAppId();
            // The level row is looked up by app id and level; for a sharer at level 3 the response
            // carries level 3's name, icon and commission rate.
            SharerLevel sharerLevel = sharerLevelService.selectByLevel(appId, level);
            response.put("levelName", sharerLevel.getName());
            response.put("levelIcon", sharerLevel.getIcon());
            response.put("commissionRate", sharerLevel.getCommissionRate());
            // assembleHost fills the host on this same SharerLevel object, so it must run before
            // getHost is read on the next line.
            storableService.assembleHost(sharerLevel);
            response.put("levelIconHost", sharerLevel.getHost());
            return RestResponse.success(response);
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }
    
    /**
     * 数据格式{"key": "value", "key": "value"}
     */
    @PostMapping("/api/v1/sharer/regist")
    public RestResponse registSharer(
            @RequestBody(required = false) Map<String, String> registrationData,
            HttpServletRequest request) {
        try {
            String appId = getAppId();
            // The open id is mandatory here, while the member id may be absent; unionId stays null
            // and is passed as null to member creation.
            String openId = SessionUtil.getOpenIdIfAbsentToThrow();
            String unionId = null;
            // TODO regist时是否需要做用户session验证
            String memberId = SessionUtil.getMemberId(request);
            // Without a session member, a member and account are ensured from the open id using an
            // empty SharerRegistData, so a visitor who has only an open id can still register.
            if (StringUtil.isBlank(memberId)) {
                SharerRegistData registData = new SharerRegistData();
                memberId = service.ensureMemberAndAccountWhenRegist(registData, openId, unionId, appId);
            }

            logger.error("注册推广者：appid->{},openid->{},memberid->{}", appId, openId, memberId);
            // If no member could be found or created, the call still reports success, with a
            // message saying nothing was registered.
            if (StringUtil.isBlank(memberId)) {
                return RestResponse.success(null, "未注册，因为会员不存在");
            }

            Sharer sharer = service.selectById(memberId);
            List<SharerBecomeCondition> conditionConfig = sharerBecomeConditionConfigService
                    .selectConfig(appId);
            // Only the first configured become-condition is used; it decides the re-submission
            // branch below and is handed to registByCondition.
            SharerBecomeCondition condition = conditionConfig.get(0);

            // An existing sharer never reaches the registration at the end: either their data is
            // resubmitted or the request ends with an error message.
            if (sharer != null) {
                String auditStatus = sharer.getAuditStatus();
                // 如果之前被拒绝或仍在等待审核，更新资料再次审核
                if (StringUtil.equals(condition.getCondition(),
                        SharerBecomeConditionEnum.REGIST_AND_AUDIT.value()) && (
                        StringUtil.equals(auditStatus, SharerAuditStatusEnum.REFUSED.value())
                                || StringUtil.equals(auditStatus,
                                SharerAuditStatusEnum.WAITING.value()))) {
                    sharerRegistComponent.updateRegistrationData(registrationData, memberId, appId);
                    return RestResponse.success(null, "注册资料已更新，正在等待审核");
                } else {
                    // checkCondition fails when its argument is true, as the null check in
                    // getWithdrawAccount also relies on. A sharer still waiting, under a condition
                    // other than registration with audit, gets the "under review" message. Any
                    // other existing sharer reaches the literal true and gets "already
                    // registered".
                    Checker.checkCondition(
                            StringUtil.equals(auditStatus, SharerAuditStatusEnum.WAITING.value()),
                            "您的资料正在审核中，请耐心等候");
                    Checker.checkCondition(true, "您已经注册过了");
                }
            }

            // 下面是注册
            Member member = memberService.selectById(memberId);

            // Reached only by members with no sharer record; the member is loaded fresh and
            // registByCondition returns the response itself.
            return sharerRegistComponent
                    .registByCondition(registrationData, member, openId, condition);
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @GetMapping("/api/v1/sharer/customers")
    public RestResponse getCustomers(String appellation, Boolean showCommission, HttpServletRequest request) {
        // 分页查询此推广者的客户信息
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        // Unlike get, this requires a session member id and obtains the open id through
        // ensureOpenId rather than from the session; both ids and the page built from the request
        // go into the friends query.
        String openId = sharerRegistComponent.ensureOpenId(request);
        Page page = super.buildPage(request);

        // A missing showCommission flag defaults to true, so commission is shown unless the client
        // sends false.
        showCommission = showCommission == null ? true : showCommission;
        // Customers are queried with the program account type only.
        int accountType = AccountTypeEnum.PROGRAM.value();
        List<SharerFriendsWebPageResponse> friends = shareOpenIdChainService
                .selectFriendsPage(appellation, openId, memberId, showCommission, accountType, page);

        // The page object carries the paging input in and, after setList, carries the returned
        // rows out as the response body.
        page.setList(friends);
        return RestResponse.success(page);
    }

    @GetMapping("/api/v1/sharer/get-withdraw-account")
    public RestResponse getWithdrawAccount() {
        try {
            String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
            Sharer sharer = service.selectById(memberId);
            // Ends with the "unregistered user" message when the member has no sharer record, so
            // the getters below never run on null.
            Checker.checkCondition(sharer == null, "未注册的用户");
            String withdrawAccount = sharer.getWithdrawAccount();
            String withdrawName = sharer
                    .getWithdrawName();
            Bootmap response = new Bootmap();
            response.put("withdrawAccount", withdrawAccount);
            response.put("withdrawName", withdrawName);
            response.put("withdrawAccountType", sharer.getWithdrawAccountType());
            return RestResponse.success(response, "ok");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @PostMapping("/api/v1/sharer/update-withdraw-account")
    public RestResponse updateWithdrawAccount(
            @NotBlankAndLength(min = 1, message = "提现账号的长度必须在1~32字符之间") String withdrawAccount,
            @NotBlankAndLength(min = 1, message = "姓名的长度必须在1~32字符之间") String withdrawName) {
        try {
            // The account type is not taken from the request: every update through this endpoint
            // records a private bank account.
            String withdrawAccountType = WithdrawAccountTypeEnum.PRIVATE_BANK.value();
            String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
            // Only the id and the three withdraw fields are set on a fresh Sharer before
            // updateSelective; unlike updateName, no update time is set.
            Sharer param = new Sharer();
            param.setId(memberId);
            param.setWithdrawAccount(withdrawAccount);
            param.setWithdrawAccountType(withdrawAccountType);
            param.setWithdrawName(withdrawName);
            service.updateSelective(param);
            return RestResponse.success(null, "修改成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @PostMapping("/api/v1/sharer/update-name")
    public RestResponse updateName(
            @NotBlankAndLength(min = 1, max = 16, message = "姓名不能为空") String name) {
        try {
            String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
            // Builds a partial Sharer holding only id, name and update time for updateSelective;
            // the constraint limits the name to 1 to 16 characters.
            Sharer param = new Sharer();
            param.setId(memberId);
            param.setName(name);
            param.setUpdateTime(new Date());
            service.updateSelective(param);
            return RestResponse.success(null, "修改成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 会员储蓄提示说明
     */
    @GetMapping("/api/v1.1/memberLevelFee/getTips")
    public RestResponse getTips(HttpServletRequest request) {
        // The tip text comes from the cached config entry memberLevelFeeTips for this app; without
        // that entry the response body is null.
        Config config = configService.getCache("memberLevelFeeTips", getAppId());
        if(config == null) {
            return RestResponse.success(null);
        }
        // 如果是推广者，直接返回空，不显示
        String memberId = SessionUtil.getMemberId(request);
        // The sharer lookup needs both a member id and the enabled app ability; because of
        // short-circuiting, anonymous requests skip the ability check and always receive the tip.
        if(StringUtil.isNotBlank(memberId) && abilityService.isOpen(super.getAppId(), "junk-sharer-buy-saving-commission")) {
            Sharer sharer = service.selectById(memberId);
            if(sharer != null) {
                return RestResponse.success(null);
            }
        }
        return RestResponse.success(config.getValue());
    }
}
