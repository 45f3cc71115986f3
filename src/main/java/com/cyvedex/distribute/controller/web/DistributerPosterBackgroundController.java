/*
 * Looks up a distributer poster background by its path code within the caller's app. It returns
 * the result after storableService.assembleHost has processed it.
 */
package com.cyvedex.distribute.controller.web;

import com.cyvedex.base.service.StorableService;
import com.cyvedex.distribute.domain.DistributerPosterBackground;
import com.cyvedex.distribute.service.impl.DistributerPosterBackgroundService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController("webDistributerPosterBackgroundController")
public class DistributerPosterBackgroundController extends SimpleController {

    @Autowired
    private StorableService storableService;
    @Autowired
    private DistributerPosterBackgroundService service;

    @GetMapping("/api/v1/distributer-poster-background/{code}/get")
    public RestResponse getMaterial(@PathVariable String code) {
        String appId = getAppId();
        DistributerPosterBackground background = service.selectByCode(code, appId);
        // assembleHost runs on the fetched object before the object goes into the response, so any
        // change it makes is part of what the client receives; swapping these two steps would
        // return the object untouched.
        storableService.assembleHost(background);
        return RestResponse.success(background);
    }
}
