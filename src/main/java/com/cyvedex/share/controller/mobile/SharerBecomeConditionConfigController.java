/*
 * A single GET endpoint returns the sharer-become condition configuration of the current app,
 * wrapped in SharerBecomeConditionAdminListResponse. The app id comes from
 * SimpleController.getAppId, and the bean is registered under an explicit name.
 */
package com.cyvedex.share.controller.mobile;

import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.model.response.SharerBecomeConditionAdminListResponse;
import com.cyvedex.share.service.SharerBecomeConditionConfigService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webSharerBecomeConditionConfigController")
public class SharerBecomeConditionConfigController extends SimpleController {

    @Autowired
    private SharerBecomeConditionConfigService service;

    @GetMapping("/api/v1/sharer-become-condition-config/get")
    public RestResponse get() {
        String appId = getAppId();
        // Only the first configuration returned for the app is used. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        SharerBecomeCondition conditionDb = service.selectConfig(appId).get(0);

        return RestResponse.success(new SharerBecomeConditionAdminListResponse(conditionDb));
    }

}
