/*
 * Returns the distribution configuration of the current app, looked up by the app id from the
 * CrudController base; the endpoint reads no session member.
 */
package com.cyvedex.share.controller.mobile;

import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.DistributeConfig;
import com.cyvedex.share.service.DistributeConfigService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分销配置信息
 */
@RestController
@RequestMapping("/api/v1/distributeConfig")
public class DistributeConfigController extends CrudController<DistributeConfig> {

    @Autowired
    private DistributeConfigService service;

    @Override
    public CrudService<DistributeConfig> getService() {
        return service;
    }

    @GetMapping("/get")
    public RestResponse get (HttpServletRequest request){
        // config is null when the app has no configuration, and the response then carries null.
        DistributeConfig config = service.selectByAppId(getAppId());
        return RestResponse.success(config);
    }
}
