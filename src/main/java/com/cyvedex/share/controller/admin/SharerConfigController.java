/*
 * Admin endpoints that read and change the sharer configuration of the caller's app, which is
 * looked up by the app id from the base controller. The update endpoint checks the chain mode and
 * defaults the commission level. It then sends a partial config keyed by that app id to
 * updateSelective. Any WegoException thrown by a check is turned into an exception response
 * instead of escaping.
 */
package com.cyvedex.share.controller.admin;

import com.cyvedex.exception.WegoException;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.enums.SharerChainModeEnum;
import com.cyvedex.share.service.SharerConfigService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.validation.constraints.NotBlankAndLength;
import com.cyvedex.validation.constraints.PositiveInteger;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController("adminSharerConfigController")
public class SharerConfigController extends SimpleController{
	
	@Autowired
	private SharerConfigService service;
	
	@GetMapping("/api/admin/v1/sharer-config/get")
	public RestResponse get() {
		String appId = getAppId();
		return RestResponse.success(service.selectByAppId(appId));
	}
	
	@PostMapping("/api/admin/v1/sharer-config/update")
	public RestResponse update(@NotBlankAndLength(min=1, message = "推广关系模式的长度必须在1~32字符之间") String chainMode, 
			@RequestParam(name = "maxCommissionLevel", required = false) @PositiveInteger (defaultValue = 1, message="佣金等级必须是正整数") 
			String maxCommissionLevelString) {
		try {
			// The mode must match one of the enum's values, or the request fails with the
			// wrong-mode message before anything is written.
			Checker.checkInRange(SharerChainModeEnum.get(chainMode), SharerChainModeEnum.values(), "错误的推广关系模式");
			// A missing or blank level becomes 1, so parseInt below never gets a blank string.
			if(StringUtil.isBlank(maxCommissionLevelString)) maxCommissionLevelString = "1";
			SharerConfig param = new SharerConfig();
			// The config row's id is the app id itself, so there is one config per app.
			param.setId(getAppId());
			param.setUpdateTime(new Date());
			param.setChainMode(chainMode);
			param.setMaxCommissionLevel(Integer.parseInt(maxCommissionLevelString));
			service.updateSelective(param);
			return RestResponse.success("修改成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
}
