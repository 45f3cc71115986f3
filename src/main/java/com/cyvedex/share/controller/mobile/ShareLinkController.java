/*
 * Exposes paged lists of first- and second-level fans and their counts, all keyed by open id. Both
 * fan lists pass through doListData, which fills in default identity and level before the page is
 * returned. pageFirstFans and sumFansCount let the caller view another user's fans only when that
 * user is the caller or service.selectBy links them to the caller.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.response.WxFansResponse;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/shareLink")
public class ShareLinkController extends CrudController<ShareLink>{
    private static final Logger LOGGER = LoggerFactory.getLogger(ShareLinkController.class);

    @Autowired
    private ShareLinkService service;

    @Autowired
    private MemberLevelService memberLevelService;

    /**
     * Loads the level-0 configuration once per call, even for an empty list. For each fan, a null
     * identity becomes 0. A null level becomes 0 and takes the level-0 icon URL when that
     * configuration exists. Fans that already have a level keep the icon they came with.
     */
    private void doListData(List<WxFansResponse> lists){
        MemberLevel level = memberLevelService.selectByLevel(0, getAppId());
        if(lists != null && lists.size() > 0){
            for(WxFansResponse fans : lists){
                if(fans.getIdentity() == null){
                    fans.setIdentity(0);
                }
                if(fans.getLevel() == null){
                    fans.setLevel(0);
                    if(level != null){
                        fans.setLevelIconUrl(level.getIconUrl());
                    }
                }
            }
        }
    }

    /**
     * 查看一级粉丝
     */
    @GetMapping("/pageFirstFans")
    public RestResponse pageFirstFans(String parentId, HttpServletRequest request, HttpServletResponse response){
        String openId = SessionUtil.getOpenIdIfAbsentToThrow();
        // A blank parentId defaults to the caller's own open id.
        if(StringUtils.isBlank(parentId)){
            parentId = openId;
        }
        // parentId: the caller or one of the caller's fans
        Shift.throwsIfInvalid(!parentId.equals(openId) && service.selectBy(parentId, openId) == null, "该用户不是您的粉丝");
        Page page = buildPage(request);
        // The query key openId carries the checked parentId, which is not always the caller.
        page.put("openId", parentId);
        List<WxFansResponse> lists  = service.selectFirstFansList(page);
        doListData(lists);
        page.setList(lists);
        return RestResponse.success(page);
    }

    /**
     * 查看二级粉丝
     */
    @GetMapping("/pageSecondFans")
    public RestResponse pageSecondFans(HttpServletRequest request, HttpServletResponse response){
        String openId = SessionUtil.getOpenIdIfAbsentToThrow();
        // Second-level fans are always read for the caller's own open id; no parentId is accepted
        // here.
        Page page = buildPage(request);
        page.put("openId", openId);
        List<WxFansResponse> lists = service.selectSecondFansList(page);
        doListData(lists);
        page.setList(lists);
        return RestResponse.success(page);
    }

    /**
     * 统计一二级粉丝
     */
    @GetMapping("/sumFansCount")
    public RestResponse sumFansCount(HttpServletRequest request){
        String parentId = ParamUtils.getString(request, "parentId");
        // appellation is passed as a filter to both count queries.
        String appellation = ParamUtils.getString(request, "appellation");
        String openId = SessionUtil.getOpenIdIfAbsentToThrow();
        if(StringUtils.isBlank(parentId)){
            parentId = openId;
        }
        // Same check as in pageFirstFans: it passes when parentId is the caller, or when
        // selectBy(parentId, openId) finds a record.
        Shift.throwsIfInvalid(!parentId.equals(openId) && service.selectBy(parentId, openId) == null, "该用户不是您的粉丝");
        int firstCount = service.selectFirstFansCount(parentId, appellation);
        int secondCount = service.selectSecondFansCount(parentId, appellation);
        Bootmap response = new Bootmap();
        response.put("second", secondCount);
        response.put("first", firstCount);
        // total is the sum of both levels; for example 5 first-level and 12 second-level fans give
        // 17.
        response.put("total", firstCount + secondCount);
        return RestResponse.success(response);
    }

    @Override
    public CrudService<ShareLink> getService() {
        return service;
    }
}
