/*
 * Admin endpoints for the set of become-distributer conditions chosen by the current app. refresh
 * validates a comma-separated list of condition ids against the stored conditions before handing
 * the ids to the config service; get returns the app's config wrapped in a response object.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.model.response.DistributerBecomeConditionAdminListResponse;
import com.cyvedex.distribute.service.impl.DistributerBecomeConditionConfigService;
import com.cyvedex.distribute.service.impl.DistributerBecomeConditionService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerBecomeConditionConfigController")
public class DistributerBecomeConditionConfigController extends SimpleController {

    @Autowired
    private DistributerBecomeConditionConfigService service;

    @Autowired
    private DistributerBecomeConditionService distributerBecomeConditionService;

    @PostMapping("/api/admin/v1/distributer-become-condition-config/refresh")
    public RestResponse refresh(@RequestParam("conditionId") String conditionIdArrayString) {
        try {
            Checker.checkBlank(conditionIdArrayString, "条件");
            // Ids are split on commas with no trimming, so "c1, c2" yields " c2" with a leading
            // space.
            String[] conditionIdArray = conditionIdArrayString.split(",");
            List<DistributerBecomeCondition> list = distributerBecomeConditionService.selectListByIdArray(conditionIdArray);
            // The lookup must return as many conditions as ids were sent: for "c1,c2" the array
            // length is 2, so a lookup returning one condition rejects the save.
            Checker.checkCondition(conditionIdArray.length != list.size(), "错误的条件");
            String appId = getAppId();
            service.refresh(appId, conditionIdArray);
            return RestResponse.success("保存成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @GetMapping("/api/admin/v1/distributer-become-condition-config/get")
    public RestResponse get() {
        String appId = getAppId();
        // Only the first element of the app's config list is returned.
        return RestResponse.success(new DistributerBecomeConditionAdminListResponse(service.selectConfig(appId).get(0)));
    }
}
