/*
 * Admin endpoints for the distribution config, which holds one record per application: create it
 * once, update it, and read it back by the current application id.
 */
package com.cyvedex.share.controller.admin;

import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.DistributeConfig;
import com.cyvedex.share.service.DistributeConfigService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributeConfigController")
@RequestMapping("/api/admin/v1/distributeConfig")
public class DistributeConfigController extends CrudController<DistributeConfig>{
    @Autowired
    private DistributeConfigService service;

    @Override
    public CrudService<DistributeConfig> getService() {
        return service;
    }
    
    /**
     * Refuses to insert while a config already exists for the current application, which keeps it
     * to one per application.
     */
    @PostMapping("/insert")
    public RestResponse insert(DistributeConfig config, HttpServletRequest request) {
    		DistributeConfig cfg = service.selectByAppId(this.getAppId());
    		Shift.throwsIfInvalid(cfg != null, "分销配置已存在");
    		
    		int row = service.insert(config);
    		return RestResponse.success(row);
    }
    
    /**
     * Updates the given config with no existence or application check, and returns the affected
     * row count.
     */
    @PostMapping("/update")
    public RestResponse update(DistributeConfig config, HttpServletRequest request) {
    		int row = service.update(config);
    		return RestResponse.success(row);
    }
    
    /**
     * Returns the current application's config, or null data if none has been created yet.
     */
    @GetMapping("/get")
    public RestResponse get(HttpServletRequest request) {
    		DistributeConfig config = service.selectByAppId(this.getAppId());
    		return RestResponse.success(config);
    }
    
}
