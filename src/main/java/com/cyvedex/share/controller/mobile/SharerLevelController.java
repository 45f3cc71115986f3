/*
 * A single GET endpoint pages the sharer levels of the current app. It builds a Page from the
 * request parameters, passes the app id and the page to selectPageForAdmin, and stores the rows on
 * that page. Returning the page sends paging data and rows in one body.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Page;
import com.cyvedex.share.model.response.SharerLevelAdminPageResponse;
import com.cyvedex.share.service.SharerLevelService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webSharerLevelController")
public class SharerLevelController extends SimpleController {

    @Autowired
    private SharerLevelService service;

    @GetMapping("/api/v1/sharer-level/page")
    public RestResponse selectPage(HttpServletRequest request) {
        String appId = getAppId();

        Page page = buildPage(request);
        // The same Page that drives the query receives the result list, so its paging values
        // describe these rows.
        List<SharerLevelAdminPageResponse> list = service.selectPageForAdmin(appId, page);
        page.setList(list);

        return RestResponse.success(page);
    }

}
