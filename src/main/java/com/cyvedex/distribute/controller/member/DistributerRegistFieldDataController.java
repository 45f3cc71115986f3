/*
 * Lets a registered distributer read and rewrite the registration form answers stored for them.
 * update validates the submitted map against the app's configured fields, copies any name and
 * mobile it yields onto the distributer row, then rebuilds the field data from the same map and
 * refreshes it.
 */
package com.cyvedex.distribute.controller.member;

import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.domain.DistributerRegistFieldData;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.model.response.DistributerRegistFieldDataMemberListResponse;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldDataService;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberDistributerRegistFieldDataController")
public class DistributerRegistFieldDataController extends SimpleController {
	@Autowired
	private DistributerRegistFieldService distributerRegistFieldService;
	@Autowired
	private DistributerRegistFieldDataService service;
	@Autowired
	private DistributerService distributerService;

	@GetMapping("/api/v1/distributer-regist-field-data/list")
	public RestResponse selectList() {
		// The session member id is used directly as the distributer id for the lookup.
		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();

		List<DistributerRegistFieldDataMemberListResponse> list = service.selectListByDistributerId(memberId);
		return RestResponse.success(list);
	}

	@PostMapping("/api/v1/distributer-regist-field-data/update")
	public RestResponse update(@RequestBody Map<String,String> registrationData) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			String appId = getAppId();

			//该人是否为分销员
			Distributer distributer =  distributerService.selectById(memberId);
			// A member with no distributer row is rejected before any form data is read.
			Checker.checkCondition(distributer == null, "请先注册");

			List<DistributerRegistFieldDataMemberListResponse> list = service.selectListByDistributerId(memberId);
			// Editing requires previously stored answers; an empty or null list is rejected rather
			// than a first set being created.
			Checker.checkCondition(list == null||list.size() == 0, "无可用资料");

			List<DistributerRegistField> fieldList = distributerRegistFieldService.selectList(appId);
			// Checks the raw map against the app's field list and extracts the name and mobile
			// from it.
			DistributerRegistData registrationDataResponse = distributerRegistFieldService.checkRegistrationData(registrationData, fieldList);

			String name = registrationDataResponse.getName();
			String mobile = registrationDataResponse.getMobile();
			// The update object holds only the id, the update time and a non-blank name or mobile,
			// so a blank submitted value leaves the stored one as it is.
			Distributer param = new Distributer();
			param.setId(distributer.getId());
			if(StringUtil.isNotBlank(name)) {
				param.setName(name);
			}
			if(StringUtil.isNotBlank(mobile)) {
				param.setMobile(mobile);
			}
			param.setUpdateTime(new Date());
			distributerService.updateSelective(param);
			// Field data is built from the same field list and raw map after the distributer row
			// has been written. The created list is also the response body.
			List<DistributerRegistFieldData> dataList = service.create(fieldList, registrationData,memberId);
			service.refresh(dataList);
			return RestResponse.success(dataList,"修改成功");
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}


}
