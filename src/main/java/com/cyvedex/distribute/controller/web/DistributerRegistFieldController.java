/*
 * Lists the registration fields configured for the caller's app and maps each stored field into
 * the admin list response type before returning them.
 */
package com.cyvedex.distribute.controller.web;

import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.model.response.DistributerRegistFieldAdminListResponse;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webDistributerRegistFieldController")
public class DistributerRegistFieldController extends SimpleController {

    @Autowired
    private DistributerRegistFieldService service;

    @GetMapping("/api/v1/distributer-regist-field/list")
    public RestResponse selectList() {
        String appId = getAppId();
        // toResponseList calls size() on this list, so the service must return a list, possibly an
        // empty one, rather than null.
        List<DistributerRegistField> list = service.selectList(appId);
        return RestResponse.success(toResponseList(list));
    }

    /**
     * Converts the rows one to one and keeps the service's order. The new list is sized to the
     * input up front, and an empty input yields an empty list.
     */
    private List<DistributerRegistFieldAdminListResponse> toResponseList(List<DistributerRegistField> list) {
        List<DistributerRegistFieldAdminListResponse> responseList = new ArrayList<>(list.size());
        for (DistributerRegistField fieldDb : list) {
            responseList.add(new DistributerRegistFieldAdminListResponse(fieldDb));
        }
        return responseList;
    }
}
