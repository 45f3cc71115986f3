/*
 * Turns a member into a distributer according to the app's become condition. ensureOpenId takes
 * the openId from the request session and falls back to the member's mini-program account, then
 * the WeChat account. registByCondition dispatches on the condition code. With no condition the
 * member is converted directly. The two registration codes validate the submitted fields, convert
 * the member, and store name, mobile, status and per-field values. Any other code goes to
 * registByExternalCondition, which is protected so a subclass can supply it; by default it returns
 * an error response.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.domain.DistributerRegistFieldData;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.distribute.enums.DistributerStatusEnum;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldDataService;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.response.RestResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DistributerRegistComponent {

    @Autowired
    private DistributerService distributerService;
    @Autowired
    private DistributerRegistFieldService distributerRegistFieldService;
    @Autowired
    private DistributerRegistFieldDataService distributerRegistFieldDataService;
    @Autowired
    private MemberAccountService memberAccountService;
    
    public String ensureOpenId(HttpServletRequest request) {
        // This overload gets the member id from the session helper and delegates to the overload
        // below.
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        return ensureOpenId(memberId, request);
    }
    
    public String ensureOpenId(String memberId, HttpServletRequest request) {
        // A non-blank session openId wins. The accounts are consulted only when it is blank, and
        // the result is null if neither account exists.
        String openId = SessionUtil.getOpenId(request);
        if (StringUtil.isBlank(openId)) {
            MemberAccount miniProgramAccount = memberAccountService.selectProgramAccount(memberId);
            if (miniProgramAccount != null) {
                openId = miniProgramAccount.getUsername();
            } else {
                MemberAccount wechatAccount = memberAccountService.selectWechatAccount(memberId);
                if (wechatAccount != null) {
                    openId = wechatAccount.getUsername();
                } 
            }
        }
        return openId;
    }
    
    public RestResponse registByCondition(Map<String, String> registrationData, Member member, String openId, DistributerBecomeCondition condition) {
        String conditionCode = condition.getCondition();
        if (StringUtil.equals(conditionCode, SharerBecomeConditionEnum.NO_CONDITION.value())) {
            return becomeByMember(member, openId);
        } else if (StringUtil.equals(conditionCode, SharerBecomeConditionEnum.REGIST.value())) {
            boolean needAudit = false;
            // REGIST finishes registration with AUDITED status, while REGIST_AND_AUDIT below
            // leaves the distributer WAITING_AUDIT.
            return regist(registrationData, member, openId, needAudit);
        } else if (StringUtil.equals(conditionCode, SharerBecomeConditionEnum.REGIST_AND_AUDIT.value())) {
            boolean needAudit = true;
            return regist(registrationData, member, openId, needAudit);
        } else { // 调用扩展
            return registByExternalCondition(registrationData, member, condition);
        }
    }
    
    protected RestResponse becomeByMember(Member member, String openId) {
        distributerService.transferMemberWithoutAccount(member, openId);
        return RestResponse.success("转化成功"); 
    }
    
    protected RestResponse regist(Map<String, String> registrationData, Member member, String openId, boolean needAudit) {
        String appId = member.getAppId();
        // 校验字段
        List<DistributerRegistField> fieldList = distributerRegistFieldService.selectList(appId);
        // The data is checked against the app's configured fields before the member is converted,
        // so the validation happens ahead of any write in this method.
        DistributerRegistData registrationDataResponse = distributerRegistFieldService.checkRegistrationData(registrationData, fieldList);
        String name = registrationDataResponse.getName();
        String mobile = registrationDataResponse.getMobile();
        
        Distributer distributer = distributerService.transferMemberWithoutAccount(member, openId);
        // Only the id, the status, the update time and the non-blank name and mobile are set here.
        // A blank name or mobile is therefore not written over the values that
        // transferMemberWithoutAccount produced.
        Distributer param = new Distributer();
        param.setId(distributer.getId());
        if (StringUtil.isNotBlank(name)) {
            param.setName(name);
        }
        if (StringUtil.isNotBlank(mobile)) {
            param.setMobile(mobile);
        }
        String status = needAudit ? DistributerStatusEnum.WAITING_AUDIT.value() : DistributerStatusEnum.AUDITED.value();
        param.setStatus(status);
        param.setUpdateTime(new Date());
        distributerService.updateSelective(param);
        // One data row is built per configured field from the submitted map, and each row is tied
        // to the new distributer id.
        List<DistributerRegistFieldData> dataList = distributerRegistFieldDataService.create(fieldList, registrationData, distributer.getId());
        distributerRegistFieldDataService.insertBatch(dataList);
        
        if (needAudit) {
            return RestResponse.success("注册成功，正在等待审核");
        } else {
            return RestResponse.success("注册成功");
        } 
    }
    
    protected RestResponse registByExternalCondition(Map<String, String> registrationData, Member member, DistributerBecomeCondition condition) {
        // This is the fallback for condition codes not handled above. It always fails with a "no
        // registration condition configured" message unless a subclass overrides it.
        return RestResponse.error(null, "注册失败：未配置注册条件");
    }
}
