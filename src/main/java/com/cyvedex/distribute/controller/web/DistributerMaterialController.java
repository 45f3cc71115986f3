/*
 * Returns the distributer material stored under a path code for the caller's app, passing the
 * service result straight through as the success payload.
 */
package com.cyvedex.distribute.controller.web;

import com.cyvedex.distribute.service.impl.DistributerMaterialService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController("webDistributerMaterialController")
public class DistributerMaterialController extends SimpleController {

    @Autowired
    private DistributerMaterialService service;

    /**
     * The code comes from the URL path, and the lookup is keyed on both that code and the app id.
     */
    @GetMapping("/api/v1/distributer/material/{code}/get")
    public RestResponse getMaterial(@PathVariable String code) {
        String appId = getAppId();
        return RestResponse.success(service.selectByCode(code, appId));
    }
}
