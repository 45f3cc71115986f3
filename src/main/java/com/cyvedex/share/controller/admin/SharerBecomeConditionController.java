/*
 * Lists all sharer-become conditions of the current app, wrapping each stored condition in an
 * admin response object.
 */
package com.cyvedex.share.controller.admin;

import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.model.response.SharerBecomeConditionAdminListResponse;
import com.cyvedex.share.service.SharerBecomeConditionService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminSharerBecomeConditionController")
public class SharerBecomeConditionController extends SimpleController{

	@Autowired
	private SharerBecomeConditionService service;

	@GetMapping(value = "/api/admin/v1/sharer-become-condition/list")
	public RestResponse selectList() {
		String appId = getAppId();
		List<SharerBecomeCondition> list = service.selectList(appId);
		// The list is returned with the message "ok".
		return RestResponse.success(toResponseList(list), "ok");
	}
	
	private List<SharerBecomeConditionAdminListResponse> toResponseList(List<SharerBecomeCondition> list) {
		// The result list is sized to match the input, and order is kept, so there is exactly one
		// response per condition.
		List<SharerBecomeConditionAdminListResponse> responseList = new ArrayList<>(list.size());
		for (SharerBecomeCondition conditionDb : list) {
			responseList.add(new SharerBecomeConditionAdminListResponse(conditionDb));
		}
		return responseList;
	}
	
}
