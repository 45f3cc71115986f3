/*
 * Saves and reads the current app's list of conditions for becoming a sharer. Saving takes a
 * comma-separated id list and checks that every id matches a stored condition before replacing the
 * app's configuration. Reading returns the first stored configuration entry.
 */
package com.cyvedex.share.controller.admin;

import com.cyvedex.exception.WegoException;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.model.response.SharerBecomeConditionAdminListResponse;
import com.cyvedex.share.service.SharerBecomeConditionConfigService;
import com.cyvedex.share.service.SharerBecomeConditionService;
import com.cyvedex.util.Checker;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminSharerBecomeConditionConfigController")
public class SharerBecomeConditionConfigController extends SimpleController{

	@Autowired
	private SharerBecomeConditionConfigService service;
	
	@Autowired
	private SharerBecomeConditionService sharerBecomeConditionService;
	
	/**
	 * 拿到条件ID列表，先对条件是否存在进行略微校验，校验不通过则返回异常
	 * 校验通过之后刷新配置
	 */
	@PostMapping(value = "/api/admin/v1/sharer-become-condition-config/refresh")
	public RestResponse refresh(@RequestParam("conditionId") String conditionIdArrayString) {
		try {
			// A blank parameter is rejected before it is split.
			Checker.checkBlank(conditionIdArrayString, "条件");
			String[] conditionIdArray = conditionIdArrayString.split(",");
			List<SharerBecomeCondition> list = sharerBecomeConditionService.selectListByIdArray(conditionIdArray);
			// The save is rejected when the number of ids differs from the number of conditions
			// found. For example, three ids that match only two stored conditions fail.
			Checker.checkCondition(conditionIdArray.length != list.size(), "错误的条件");
			String appId = getAppId();
			service.refresh(appId, conditionIdArray);
			return RestResponse.success("保存成功");
		} catch(WegoException e) {
			// Validation failures are caught and returned as an exception response, not left to
			// propagate.
			return RestResponse.exception(e);
		}
	}
	
	@GetMapping(value = "/api/admin/v1/sharer-become-condition-config/get")
	public RestResponse get() {
		String appId = getAppId();
		// Only the first entry of the app's configuration list is returned.
		return RestResponse.success(
			new SharerBecomeConditionAdminListResponse(service.selectConfig(appId).get(0))
		);
	}
}
