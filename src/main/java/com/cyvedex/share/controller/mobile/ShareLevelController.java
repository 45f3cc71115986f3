/*
 * Returns the level-0 member level of the current app with the caller's identity attached.
 * getFirst needs an open id in the session, reads the member id if there is one, and copies that
 * member's identity onto the level object. CRUD over MemberLevel is inherited through getService.
 */
package com.cyvedex.share.controller.mobile;

import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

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
@RequestMapping("/api/v1/shareLevel")
public class ShareLevelController extends CrudController<MemberLevel>{
    private static final Logger LOGGER = LoggerFactory.getLogger(ShareLevelController.class);
    @Autowired
    private MemberLevelService service;
    @Autowired
    private MemberService memberService;
    @Autowired
    private MemberLevelService memberLevelService;

    /**
     * 获取等级为0的数据
     */
    @GetMapping("/getFirst")
    public RestResponse getFirst(HttpServletRequest request, HttpServletResponse response){
        // The returned open id is not used; the call only requires that the session has one before
        // anything else runs.
        SessionUtil.getOpenIdIfAbsentToThrow();
        String memberId = SessionUtil.getMemberId(request);
        MemberLevel memberLevel = memberLevelService.selectByLevel(0, getAppId());
        int identity = 0;
        // Without a member id the identity stays 0, and a null identity on the member is also read
        // as 0.
        if(StringUtils.isNotBlank(memberId)){
            Member member = memberService.selectById(memberId);
            identity = (member.getIdentity() == null) ? 0 : member.getIdentity();
        }
        // When the app has no level 0, the response body is null and no identity is set.
        if(memberLevel != null){
            memberLevel.setIdentity(identity);
        }
        return RestResponse.success(memberLevel);
    }

    @Override
    public CrudService<MemberLevel> getService() {
        return service;
    }
}
