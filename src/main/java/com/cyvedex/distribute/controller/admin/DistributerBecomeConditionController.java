/*
 * Admin endpoint listing the become-distributer conditions of the current app, with each stored
 * condition mapped one-to-one into a DistributerBecomeConditionAdminListResponse.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.model.response.DistributerBecomeConditionAdminListResponse;
import com.cyvedex.distribute.service.impl.DistributerBecomeConditionService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerBecomeConditionController")
public class DistributerBecomeConditionController extends SimpleController {
    @Autowired
    private DistributerBecomeConditionService service;

    @GetMapping("/api/admin/v1/distributer-become-condition/list")
    public RestResponse selectList() {
        String appId = getAppId();
        List<DistributerBecomeCondition> list = service.selectList(appId);
        // Conditions are converted in the order the service returns them, one response per
        // condition.
        return RestResponse.success(toResponseList(list), "ok");
    }

    private List<DistributerBecomeConditionAdminListResponse> toResponseList(List<DistributerBecomeCondition> list) {
        // The result list is presized to the input size since each condition produces exactly one
        // response.
        List<DistributerBecomeConditionAdminListResponse> responseList = new ArrayList<>(list.size());
        for (DistributerBecomeCondition conditionDb: list) {
            responseList.add(new DistributerBecomeConditionAdminListResponse(conditionDb));
        }

        return responseList;
    }
}
