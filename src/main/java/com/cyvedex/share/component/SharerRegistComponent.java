/*
 * Resolves a member's openId and turns a member into a sharer according to the configured
 * become-condition. registByCondition dispatches on the condition code. With no condition, the
 * member is transferred directly. The two registration codes validate the submitted fields and
 * store them, one with a waiting status and one with an audited status. Any other code goes to
 * registByExternalCondition, which is protected so a subclass can replace its error result.
 * updateRegistrationData re-validates edited fields, writes them into a JSON object string and
 * puts the sharer back to waiting audit.
 */
package com.cyvedex.share.component;

import com.cyvedex.distribute.enums.SharerAuditStatusEnum;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.share.service.SharerRegistFieldService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.response.RestResponse;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SharerRegistComponent {
    @Autowired
    private SharerService sharerService;
    @Autowired
    private SharerRegistFieldService sharerRegistFieldService;
    @Autowired
    private MemberAccountService memberAccountService;

    /**
     * Reads the memberId first, which throws when no member is in session, then prefers the
     * session openId and only falls back to the stored WeChat account when that is blank.
     */
    public String ensureOpenId(HttpServletRequest request) {
    	String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        String openId = SessionUtil.getOpenId(request);
        if(StringUtil.isBlank(openId)) {
            return ensureOpenId(memberId);
        }
        return openId;
    }
    
    /**
     * Looks up the member's WeChat account and returns its username as the openId, or null when
     * the member has no such account.
     */
    public String ensureOpenId(String memberId) {
    	String openId = null;
    	if(StringUtil.isBlank(openId)) {
    		MemberAccount wechatAccount = memberAccountService.selectWechatAccount(memberId);
            if(wechatAccount != null) {
            	openId = wechatAccount.getUsername();
            }
    	}
    	return openId;
    }

    /**
     * condition must not be null; its appId selects the field rules that checkRegistrationData
     * applies to the submitted data.
     */
    public RestResponse registByCondition(Map<String, String> registrationData, Member member, String openId, SharerBecomeCondition condition) {
    	String conditionCode = condition.getCondition();
    	if(StringUtil.equals(conditionCode, SharerBecomeConditionEnum.NO_CONDITION.value())) { // 无条件
    		return becomeByMember(member, openId);
    	} else if(StringUtil.equals(conditionCode, SharerBecomeConditionEnum.REGIST_AND_AUDIT.value())) { // 注册并审核
    		sharerRegistFieldService.checkRegistrationData(registrationData, condition.getAppId());
    		// Registrations under this condition start as waiting, whereas plain registration
    		// below is stored as already audited.
    		String auditStatus = SharerAuditStatusEnum.WAITING.value();
    		return regist(registrationData, member, openId, auditStatus);
    	} else if(StringUtil.equals(conditionCode, SharerBecomeConditionEnum.REGIST.value())) { // 只注册
    		String auditStatus = SharerAuditStatusEnum.AUDITED.value();
    		sharerRegistFieldService.checkRegistrationData(registrationData, condition.getAppId());
    		return regist(registrationData, member, openId, auditStatus);
    	} else {
    		return registByExternalCondition(registrationData, member, condition);
    	}
    }
    
    public void updateRegistrationData(Map<String, String> registrationData, String id, String appId) {
    	sharerRegistFieldService.checkRegistrationData(registrationData, appId);

        // Builds the JSON by hand, giving each entry the form "key": "value" followed by a comma;
        // for name=Ann and phone=123 the result is {"name": "Ann","phone": "123"}, with key order
        // following the map's iteration order.
        StringBuffer registrationDataBuffer = new StringBuffer("{");

        Sharer param = new Sharer();

        for(Map.Entry<String, String> entry : registrationData.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            registrationDataBuffer.append("\"" + escapeJson(key) + "\": ")
                    .append("\"" + escapeJson(value) + "\",");
            // name and phone are also copied into the sharer's own fields so they match the JSON
            // text.
            if(StringUtil.equals(key, "name")){
                param.setName(value);
            } else if(StringUtil.equals(key, "phone")){
                param.setMobile(value);
            }
        }

        // Drops the comma left after the last entry before closing the object.
        registrationDataBuffer.deleteCharAt(registrationDataBuffer.length() - 1);
        registrationDataBuffer.append("}");

        param.setId(id);
        // Editing the data sends the sharer back to waiting in both the audit status and the
        // status field.
        param.setAuditStatus(SharerAuditStatusEnum.WAITING.value());
        param.setStatus(SharerAuditStatusEnum.WAITING.value());
        param.setRegistrationData(registrationDataBuffer.toString());

        sharerService.updateSelective(param);
    }

    // 转义JSON字符串中的反斜杠和双引号
    private static String escapeJson(String text) {
    	if(text == null) {
    		return null;
    	}
    	// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
    	// are not doubled again; a"b becomes a\"b and a\b becomes a\\b.
    	return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Transfers the member to a sharer without any registration data and always reports success.
     */
    protected RestResponse becomeByMember(Member member, String openId) {
    	sharerService.transferMemberWithoutAccount(member, openId);
    	return RestResponse.success("注册成功");
    }
    
    /**
     * Returns an error asking the user to register when no fields were submitted; a storeId among
     * the fields, if present, is also passed separately to the transfer.
     */
    protected RestResponse regist(Map<String, String> registrationData, Member member, String openId, String auditStatus) {
    	if(registrationData == null || registrationData.size() == 0) {
    		return RestResponse.error("请先注册");
    	}
    	String storeId = registrationData.get("storeId");
    	sharerService.transferMemberWithoutAccount(registrationData, member, openId, storeId, auditStatus);
    	return RestResponse.success("注册成功");
    }
    
    /**
     * Handles unrecognized condition codes by returning an error with no data.
     */
    protected RestResponse registByExternalCondition(Map<String, String> registrationData, Member member, SharerBecomeCondition condition) {
    	return RestResponse.error(null, "注册失败：未配置注册条件");
    }
}
