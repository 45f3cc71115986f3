/*
 * Lets the signed-in member bind and look up payout accounts, one per account type. Each endpoint
 * requires an accountType request parameter and rejects the call when it is missing. The member id
 * comes from the session, not from client input, and lookups go through selectBind(memberId,
 * type).
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.BonusWithdrawAccount;
import com.cyvedex.share.service.BonusWithdrawAccountService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 提现账户信息管理
 */
@RestController
@RequestMapping("/api/v1/bonusWithdrawAccount")
public class BonusWithdrawAccountController extends CrudController<BonusWithdrawAccount> {
	
    @Autowired
    private BonusWithdrawAccountService service;
    
    @Override
    public CrudService<BonusWithdrawAccount> getService() {
        return service;
    }
    
    /**
     * 绑定提现账户信息
     * @param param
     * @param request
     * @return
     */
    @PostMapping("/bind")
    public RestResponse bind(@Valid BonusWithdrawAccount param, HttpServletRequest request) {
    	// The type is read from the raw accountType parameter, not from the bound object, and is
    	// then written onto it along with the session member id, so client-sent values for those
    	// two fields are replaced.
    	Integer type = ParamUtils.getInteger(request, "accountType");
		Shift.throwsIfNull(type, "账户类型不能为空");
    	String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
    	param.setMemberId(memberId);
    	param.setType(type);
    	// The response carries only the row count returned by service.bind.
    	int row = service.bind(param);
    	
    	Bootmap boot = new Bootmap();
    	boot.put("row", row);
    	
    	return RestResponse.success(boot);
    }
    
    /**
     * 获取绑定的提现信息
     * @param request
     * @return
     */
    @GetMapping("/getBind")
    public RestResponse getBind(HttpServletRequest request) {
    	Integer type = ParamUtils.getInteger(request, "accountType");
		Shift.throwsIfNull(type, "账户类型不能为空");
    	String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
    	// account is null when nothing is bound for this type, and the response body then holds
    	// null.
    	BonusWithdrawAccount account = service.selectBind(memberId, type);
    	return RestResponse.success(account);
    }
    
    /**
     * 判断是否绑定提现账户信息
     * @param request
     * @return
     */
    @GetMapping("/isBind")
    public RestResponse isBindAlipay(HttpServletRequest request) {
    	Integer type = ParamUtils.getInteger(request, "accountType");
		Shift.throwsIfNull(type, "账户类型不能为空");
    	String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
    	BonusWithdrawAccount account = service.selectBind(memberId, type);
    	Bootmap boot = new Bootmap();
    	// True exactly when selectBind finds an account for the requested type.
    	boot.put("isBind", account != null);
    	return RestResponse.success(boot);
    }
}
