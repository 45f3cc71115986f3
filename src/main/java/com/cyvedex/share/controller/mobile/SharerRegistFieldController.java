/*
 * A single GET endpoint returns every sharer registration field configured for the current app, as
 * read by SharerRegistFieldService.selectList for the app id from getAppId.
 */
package com.cyvedex.share.controller.mobile;

import com.cyvedex.share.model.response.SharerRegistFieldResponse;
import com.cyvedex.share.service.SharerRegistFieldService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webSharerRegistFieldController")
public class SharerRegistFieldController extends SimpleController {

    @Autowired
    private SharerRegistFieldService service;

    @GetMapping("/api/v1/sharer-regist-field/list")
    public RestResponse selectList() {
        String appId = getAppId();

        // No Page is built, so the whole list for the app is returned in one response.
        List<SharerRegistFieldResponse> list = service.selectList(appId);

        return RestResponse.success(list);
    }

}
