/*
 * Answers a GET request with the distributer-become condition configured for the caller's app. It
 * takes the app id from the base controller and wraps the first config row the service returns in
 * the admin list response type.
 */
package com.cyvedex.distribute.controller.web;

import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.model.response.DistributerBecomeConditionAdminListResponse;
import com.cyvedex.distribute.service.impl.DistributerBecomeConditionConfigService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webDistributerBecomeConditionConfigController")
public class DistributerBecomeConditionConfigController extends SimpleController {

    @Autowired
    private DistributerBecomeConditionConfigService service;

    @GetMapping("/api/v1/distributer-become-condition-config/get")
    public RestResponse get() {
        String appId = getAppId();
        // Only the first row of the app's config is used; if selectConfig returns more rows, the
        // rest are ignored.
        DistributerBecomeCondition conditionDb = service.selectConfig(appId).get(0);
        return RestResponse.success(new DistributerBecomeConditionAdminListResponse(conditionDb));
    }
}
