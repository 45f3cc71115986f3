/*
 * Serves mobile endpoints over the sharing chain of the member in the session: downline counts by
 * level and by member, paged downline lists, a team page with per-user team counts, and two test
 * endpoints. Each handler takes the member id through SessionUtil, adds it as a filter to a Page
 * built from the request by buildPage, and passes it to ShareChainService. The returned rows are
 * set back on that same Page, which becomes the response body, so paging data and rows travel
 * together. Generic CRUD over ShareChain comes from CrudController through getService.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.component.ShareChainComponent;
import com.cyvedex.share.domain.ShareChain;
import com.cyvedex.share.model.TeamUser;
import com.cyvedex.share.scheduler.ShareScheduler;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.GuidGenerator;
import com.cyvedex.wechat.api.IWechatMiniProgramSession;
import com.cyvedex.wx.service.WxAppService;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/shareChain")
public class ShareChainController extends CrudController<ShareChain>{
    
    @Autowired
    private ShareChainService service;

    @Autowired
    private ShareChainComponent shareChainComponent;
    
    @Autowired
    private WxAppService wxAppService;

    @Autowired
    private IWechatMiniProgramSession wechatMiniProgramSession;

    @Autowired
    private SimpleRedisTemplate simpleRedisTemplate;

    @Autowired
    private ShareScheduler shareScheduler;
    
    
    /**
     * Gives the inherited CrudController operations the ShareChainService, so they act on
     * ShareChain records.
     */
    @Override
    public CrudService<ShareChain> getService() {
        return service;
    }
    
    /**
     * 查询当前用户在分销链上的一二三级（按等级count）
     */
    @GetMapping("/groupByLevel")
    public RestResponse groupByLevel(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Bootmap bootmap = service.groupByLevel(memberId);
        // The service result may be null. Optional.map also yields empty when a key is missing or
        // its value is null, so each level defaults to 0. Example: levels 3, 2 and a missing third
        // give totalNum 3 + 2 + 0 = 5.
        Optional<Bootmap> numOptional = Optional.ofNullable(bootmap);
        int levelNum1 = numOptional.map(e -> e.getInteger("levelNum1")).orElse(0);
        int levelNum2 = numOptional.map(e -> e.getInteger("levelNum2")).orElse(0);
        int levelNum3 = numOptional.map(e -> e.getInteger("levelNum3")).orElse(0);
        Bootmap response = new Bootmap();
        response.put("levelNum1", levelNum1);
        response.put("levelNum2", levelNum2);
        response.put("levelNum3", levelNum3);
        response.put("totalNum", levelNum1 + levelNum2 + levelNum3);
        return RestResponse.success(response);
    }
    
    /**
     * 查我(用户)的下线用户信息
     */
    @GetMapping("/myPage")
    public RestResponse myPage(HttpServletRequest request) {
        String memberId = request.getParameter("parentId");;
        String sessionMemberId = SessionUtil.getMemberIdIfAbsentToThrow();
        // A blank parentId falls back to the session member. The check that follows passes only
        // for the caller, or for a member with a chain row whose parent is the caller. Only direct
        // children can be opened this way, not deeper levels.
        if(StringUtils.isBlank(memberId)) {
            memberId = sessionMemberId;
        }
        // parentId: the caller or a member of the caller's downline
        Shift.throwsIfInvalid(!memberId.equals(sessionMemberId)
                && service.selectByMemberId(memberId).stream().noneMatch(e -> sessionMemberId.equals(e.getParentId())), "该会员不是您的下线");
        // The page carries the checked member id as the query filter for pageMyMemberList.
        Page page = buildPage(request);
        page.put("memberId", memberId);
        List<Bootmap> lists = service.pageMyMemberList(page);
        page.setList(lists);
        return RestResponse.success(page);
    }

    /**
     * 查询当前用户在分销链上的所有下级（按member count）
     */
    @GetMapping("/groupByWithMember")
    public RestResponse groupByWithMember(HttpServletRequest request){
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Bootmap bootmap = service.groupByWithMember(memberId);
        // Same null handling as groupByLevel: a null result or a missing count becomes 0. Example:
        // teamNum 4 and num 1 give totalNum 5.
        Optional<Bootmap> numOptional = Optional.ofNullable(bootmap);
        int teamNum = numOptional.map(e -> e.getInteger("teamNum")).orElse(0);
        int num = numOptional.map(e -> e.getInteger("num")).orElse(0);
        Bootmap response = new Bootmap();
        response.put("teamNum", teamNum);
        response.put("num", num);
        response.put("totalNum", teamNum + num);
        return RestResponse.success(response);
    }

    /**
     * 查我(用户)的所有下级用户信息
     */
    @GetMapping("/myPageWithMember")
    public RestResponse myPageWithMember(HttpServletRequest request){
        // parentId goes to the query exactly as sent, and may be null, alongside the session
        // member id.
        String parentId = request.getParameter("parentId");

        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = buildPage(request);
        page.put("memberId", memberId);
        page.put("parentId", parentId);
        List<Bootmap> lists = service.pageMyMemberListWithMember(page);
        page.setList(lists);
        return RestResponse.success(page);
    }

    @GetMapping("/page")
    public RestResponse page(HttpServletRequest request){
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = buildPage(request);
        // The session member is the parentId filter, so the rows are the caller's direct team
        // users.
        page.put("parentId", memberId);
        List<TeamUser> lists = service.selectTeamUserPage(page);
        // Team counts for the whole page come from one query over the collected userIds instead of
        // one query per user.
        if(lists != null && lists.size() > 0){
            List<String> idList = new LinkedList<>();
            lists.forEach(e -> idList.add(e.getUserId()));
            Bootmap countmap = new Bootmap();
            List<Bootmap> countList = service.selectCountByParentList(idList);
            if(countList != null && countList.size() > 0){
                countList.forEach(e -> {
                    // A null count is stored as 0, so getInteger later returns a number for every
                    // id that came back.
                    int count = (e.getInteger("count") == null) ? 0 : e.getInteger("count");
                    countmap.put(e.getString("id"), count);
                });
            }
            // Users missing from the count results keep the teamCount that TeamUser already holds.
            lists.forEach(e -> {
                if(countmap.containsKey(e.getUserId())){
                    e.setTeamCount(countmap.getInteger(e.getUserId()));
                }
            });
        }
        // A null or empty list is returned on the page unchanged.
        page.setList(lists);
        return RestResponse.success(page);
    }

    @GetMapping("/testJoinShare")
    public RestResponse testJoinShare(String openId, HttpServletRequest request, HttpServletResponse response){
        // Stores the given openId in the session through the request and response, then echoes it
        // back.
        SessionUtil.setOpenId(openId, request, response);
        return RestResponse.success(openId);
    }

    @PostMapping("/testChain")
    public RestResponse testChain(String memberId, String parentId, HttpServletRequest request){
        // Calls GuidGenerator.generate and answers with a fixed success text; the parameters play
        // no part in the result.
        GuidGenerator.generate();
        return RestResponse.success("成功");
    }
}
