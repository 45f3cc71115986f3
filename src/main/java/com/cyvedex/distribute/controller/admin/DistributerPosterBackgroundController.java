/*
 * Lets the admin read and save the poster background image URL stored for each code and app.
 * Reading fills in the file-server host on a found record. Saving validates the URL and obtains a
 * file server through ensure. It then updates the found record or inserts a new one.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.distribute.domain.DistributerPosterBackground;
import com.cyvedex.distribute.service.impl.DistributerPosterBackgroundService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerPosterBackgroundController")
public class DistributerPosterBackgroundController extends SimpleController{
    @Autowired
    private DistributerPosterBackgroundService service;
    @Autowired
    private FileServerService fileServerService;
    @Autowired
    private StorableService storableService;

    @GetMapping("/api/admin/v1/distributer-popster-background/{code}/get")
    public RestResponse get(@PathVariable String code) {
        String appId = getAppId();
        DistributerPosterBackground background = service.selectByCode(code, appId);
        // A missing background is still returned as success, with null data. The host is assembled
        // only on a found record.
        if(Objects.nonNull(background)) {
            storableService.assembleHost(background);
        }
        return RestResponse.success(background);
    }

    @PostMapping("/api/admin/v1/distributer-popster-background/{code}/update")
    public RestResponse update(String url, @PathVariable String code) {
        try {
            // The URL must be non-blank and at most 256 characters.
            Checker.checkBlankAndLength(url, "底图链接", 256);
            // The server is fetched on both paths, but its id is passed only when inserting.
            FileServer server = fileServerService.ensure();
            String appId = getAppId();
            String serverId = server.getId();
            DistributerPosterBackground background = service.selectByCode(code, appId);
            if(background != null) {
                // The update uses a new object carrying just the found id, the new url and
                // updateTime.
                DistributerPosterBackground param = new DistributerPosterBackground();
                param.setId(background.getId());
                param.setUpdateTime(new Date());
                param.setUrl(url);
                service.updateSelective(param);
            } else {
                service.insert(code, url, serverId, appId);
            }
            return RestResponse.success("保存成功");
        } catch(WegoException e) {
            return RestResponse.exception(e);
        }
    }

}
