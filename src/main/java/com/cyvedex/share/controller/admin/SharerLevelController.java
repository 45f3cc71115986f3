/*
 * Admin create, read, update and delete for the sharer levels of the caller's app. Insert and
 * update run the same parameter checks in the same order. They then require the level number to be
 * unique within the app, and require file server "1" to exist when an icon is given. Delete,
 * update and get treat a level that belongs to another app as missing. Get combines the level with
 * its condition row and completes the stored-file addresses before replying.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.domain.SharerLevelCondition;
import com.cyvedex.share.enums.SharerLevelConditionGoalTypeEnum;
import com.cyvedex.share.model.response.SharerLevelAdminGetResponse;
import com.cyvedex.share.model.response.SharerLevelAdminPageResponse;
import com.cyvedex.share.service.SharerLevelConditionService;
import com.cyvedex.share.service.SharerLevelService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminSharerLevelController")
public class SharerLevelController extends SimpleController{
	
	@Autowired
	private StorableService storableService;
	@Autowired
	private FileServerService fileServerService;
	@Autowired
	private SharerLevelService service;
	@Autowired
	private SharerLevelConditionService sharerLevelConditionService;
	
	@PostMapping("/api/admin/v1/sharer-level/insert")
	public RestResponse insert(String icon, String name, String goalType, 
			@RequestParam(required = false, name = "goalQuantity") String goalQuantityString,
			@RequestParam(required = false, name = "commissionRate") String commissionRateString, 
			@RequestParam(required = false, name = "commissionRate2") String commissionRate2String,
			@RequestParam(required = false, name = "pointRate") String pointRateString,
			@RequestParam(required = false, name = "level") String levelString) {
		try {
			// The checks run in a fixed order, so the first invalid field decides which message
			// the caller sees.
			int level = Checker.checkStringIsPositiveInteger(levelString, "等级");
			int commissionRate = Checker.checkStringIsUnsignedInteger(commissionRateString, "1级推广佣金比率");
			int commissionRate2 = Checker.checkStringIsUnsignedInteger(commissionRate2String, "2级推广佣金比率");
			// A blank point rate becomes 0, while the two commission rates are checked as given.
			if(StringUtil.isBlank(pointRateString)) pointRateString = "0";
			int pointRate = Checker.checkStringIsUnsignedInteger(pointRateString, "推广积分比率");
			Checker.checkBlankAndLength(name, "等级名称", 16);
			Checker.checkBlankOrLength(icon, "等级图标", 256);
			// The goal type is validated first, so the lookup on the next line only ever sees a
			// known type.
			Checker.checkCondition(!SharerLevelConditionGoalTypeEnum.isValid(goalType), "错误的等级目标类型");
			String goalTypeName = "升级所需" + SharerLevelConditionGoalTypeEnum.get(goalType).description();
			// The error message names the goal, e.g. "升级所需" followed by the type's description.
			int goalQuantity = Checker.checkStringIsUnsignedInteger(goalQuantityString, goalTypeName);
			String appId = getAppId();
			// Level numbers are unique per app: if level 2 exists, inserting another level 2 is
			// rejected.
			SharerLevel existLevel = service.selectByLevel(appId, level);
			Checker.checkCondition(existLevel != null, "等级" + level + "已存在，不可重复添加相同等级");
			// Server "1" is stored with the level even when no icon is given; it is only checked
			// to exist when an icon is present.
			String defaultServerId = "1";
			if(StringUtil.isNotBlank(icon)) {
				FileServer server = fileServerService.selectById(defaultServerId);
				Checker.checkCondition(server == null, "图片服务器未配置");
			}
			String description = null;
			service.insert(icon, name, level, commissionRate, commissionRate2, pointRate, goalQuantity, goalType, description, defaultServerId, appId);
			return RestResponse.success("保存成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
	@PostMapping("/api/admin/v1/sharer-level/delete")
	public RestResponse delete(String id) {
		try {
			Checker.checkBlankAndLength(id, "等级", 32);
			SharerLevel levelDb = service.selectById(id);
			// An id from another app gets the same not-found message as a missing id.
			Checker.checkCondition(levelDb == null || !StringUtil.equals(levelDb.getAppId(), getAppId()), "该等级不存在");
			// Removes the level together with its upgrade condition.
			service.deleteLevelAndCondition(id);
			return RestResponse.success("删除成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
	@PostMapping("/api/admin/v1/sharer-level/update")
	public RestResponse update(String id, String icon, String name, String goalType,
			@RequestParam(required = false, name = "goalQuantity") String goalQuantityString,
			@RequestParam(required = false, name = "commissionRate") String commissionRateString, 
			@RequestParam(required = false, name = "commissionRate2") String commissionRate2String,
			@RequestParam(required = false, name = "pointRate") String pointRateString,
			@RequestParam(required = false, name = "level") String levelString) {
		try {
			Checker.checkBlankAndLength(id, "等级", 32);
			int level = Checker.checkStringIsPositiveInteger(levelString, "等级");
			int commissionRate = Checker.checkStringIsUnsignedInteger(commissionRateString, "1级推广佣金比率");
			int commissionRate2 = Checker.checkStringIsUnsignedInteger(commissionRate2String, "2级推广佣金比率");
			if(StringUtil.isBlank(pointRateString)) pointRateString = "0";
			int pointRate = Checker.checkStringIsUnsignedInteger(pointRateString, "推广积分比率");
			Checker.checkBlankAndLength(name, "等级名称", 16);
			Checker.checkBlankOrLength(icon, "等级图标", 256);
			Checker.checkCondition(!SharerLevelConditionGoalTypeEnum.isValid(goalType), "错误的等级目标类型");
			String goalTypeName = "升级所需" + SharerLevelConditionGoalTypeEnum.get(goalType).description();
			int goalQuantity = Checker.checkStringIsUnsignedInteger(goalQuantityString, goalTypeName);
			String appId = getAppId();
			SharerLevel levelDb = service.selectById(id);
			// The level must exist and belong to this app before its number can be changed.
			Checker.checkCondition(levelDb == null || !StringUtil.equals(levelDb.getAppId(), appId), "该等级不存在");
			SharerLevel existLevel = service.selectByLevel(appId, level);
			// A level may keep its own number. Moving a level from 2 to 3 fails only if a
			// different row already holds 3.
			Checker.checkCondition(existLevel != null && !StringUtil.equals(existLevel.getId(), id), "等级" + level + "已存在，不可修改为已存在的等级");
			String defaultServerId = "1";
			if(StringUtil.isNotBlank(icon)) {
				FileServer server = fileServerService.selectById(defaultServerId);
				Checker.checkCondition(server == null, "图片服务器未配置");
			}
			String description = null;
			service.update(id, icon, name, level, commissionRate, commissionRate2, pointRate, goalQuantity, goalType, description, defaultServerId);
			return RestResponse.success("修改成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
	@GetMapping("/api/admin/v1/sharer-level/page")
	public RestResponse selectPage(HttpServletRequest request) {
		String appId = getAppId();
		Page page = buildPage(request);
		List<SharerLevelAdminPageResponse> list = service.selectPageForAdmin(appId, page);
		page.setList(list);
		return RestResponse.success(page);
	}
	
	@GetMapping("/api/admin/v1/sharer-level/get")
	public RestResponse get(String id) {
		try {
			Checker.checkBlankAndLength(id, "等级", 32);
			SharerLevel levelDb = service.selectById(id);
			Checker.checkCondition(levelDb == null || !StringUtil.equals(levelDb.getAppId(), getAppId()), "该等级不存在");
			// The condition row is looked up by the level's id, which links it to this level.
			SharerLevelCondition levelConditionDb = sharerLevelConditionService.selectByLevelId(id);
			SharerLevelAdminGetResponse response = new SharerLevelAdminGetResponse(levelDb, levelConditionDb);
			// Fills in the host part of stored file addresses on the response before it is
			// returned.
			storableService.assembleHost(response);
			return RestResponse.success(response);
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
}
