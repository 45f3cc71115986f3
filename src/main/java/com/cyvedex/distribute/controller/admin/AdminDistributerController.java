/*
 * Maps four admin POST routes to shared distributer actions in AdminDistributerControllerSupport.
 * The superclass reaches the member, distributer and sys-account services only through the three
 * overridden getters, which return the injected concrete beans as their interfaces. Spring binds
 * each String parameter from the request parameter of the same name.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.authority.service.SysAccountService;
import com.cyvedex.distribute.service.IDistributerService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.member.service.IMemberService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Admin routes of the shared distributer actions. The tenant of transfer-member is the request's.
 */
@RestController("adminDistributerController")
public class AdminDistributerController extends AdminDistributerControllerSupport {

    @Autowired
    private MemberService memberService;
    @Autowired
    private DistributerService distributerService;
    @Autowired
    private SysAccountService sysAccountService;

    @PostMapping("/api/admin/v1/distributer/audit")
    public RestResponse audit(String id) {
        return auditDistributer(id);
    }

    @PostMapping("/api/admin/v1/distributer/forbid")
    public RestResponse forbid(String id) {
        return forbidDistributer(id);
    }

    @PostMapping("/api/admin/v1/distributer/unforbid")
    public RestResponse unforbid(String id) {
        return unForbidDistributer(id);
    }

    @PostMapping("/api/admin/v1/distributer/transfer-member")
    public RestResponse transferMember(String memberId, String username, String password, String distributerRoleId) {
        // Calls the superclass's five-argument transferMember, putting the app from getAppId()
        // between memberId and username, so the client cannot choose the tenant.
        return transferMember(memberId, getAppId(), username, password, distributerRoleId);
    }

    @Override
    protected IMemberService getMemberService() {
        return memberService;
    }

    @Override
    protected IDistributerService getDistributerService() {
        return distributerService;
    }

    @Override
    protected SysAccountService getSysAccountService() {
        return sysAccountService;
    }
}
