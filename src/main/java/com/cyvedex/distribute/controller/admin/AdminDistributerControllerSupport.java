/*
 * Shared admin operations on distributers, for subclasses that supply the member, distributer and
 * system-account services through the abstract getters. Each operation checks its ids and looks up
 * the stored records before calling the distributer service. transferMember chains account
 * creation, conversion and audit, and login is delegated to the injected LoginService.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.service.LoginService;
import com.cyvedex.authority.service.SysAccountService;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.enums.DistributerStatusEnum;
import com.cyvedex.distribute.service.IDistributerService;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.service.IMemberService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AdminDistributerControllerSupport extends SimpleController {

    @Autowired private LoginService loginService;

    public RestResponse auditDistributer(String id) {
        Checker.checkBlank(id, "分销者id");

        // No existence or status check is made here; the id goes straight to the service.
        getDistributerService().audit(id);
        return RestResponse.success("审核成功");
    }

    public RestResponse forbidDistributer(String id) {
        Checker.checkBlank(id, "分销者id");
        Distributer existDistributer = getDistributerService().selectById(id);
        if (existDistributer == null) {
            return RestResponse.error("该对象不存在");
        }
        // 检查是否已审核
        if (StringUtil.equals(existDistributer.getStatus(), DistributerStatusEnum.WAITING_AUDIT.value())) {
            return RestResponse.error("该对象还未审核，无需冻结。");
        }

        getDistributerService().forbid(id);
        return RestResponse.success("冻结成功");
    }

    public RestResponse unForbidDistributer(String id) {
        Checker.checkBlank(id, "分销者id");
        Distributer existDistributer = getDistributerService().selectById(id);
        if (existDistributer == null) {
            return RestResponse.error("该对象不存在");
        }

        // Unfreezing only requires the record to exist; its current status is not checked.
        getDistributerService().unForbid(id);
        return RestResponse.success("解冻成功");
    }

    public RestResponse transferMember(String memberId, String appId, String username, String password, String distributerRoleId) {
        Checker.checkBlank(memberId, "会员id");
        Checker.checkBlank(username, "登录用户名");
        Checker.checkBlank(password, "登录密码");

        // 检查是否存在会员
        Member member = getMemberService().selectById(memberId);
        if (member == null) {
            return RestResponse.error("该会员不存在");
        }

        // 检查是否已有分销者身份
        Distributer existDistributer = getDistributerService().selectById(memberId);
        if (existDistributer != null) {
            return RestResponse.error("转换失败：该会员已有分销者身份");
        }

        SysAccount existSysAccount = getSysAccountService().selectByUsername(username);
        // Usernames must be unique across system accounts, so an existing one stops the conversion
        // before anything is written.
        if (existSysAccount != null) {
            return RestResponse.error("转换失败：您输入的用户名已被注册，请重新输入");
        }

        // 用会员的名称创建系统账号
        SysAccount sysAccount = getSysAccountService().create(appId, member.getName(), username, password);
        // 转换为分销者
        getDistributerService().transferMember(member ,appId, sysAccount, distributerRoleId);
        // 自动审核
        getDistributerService().audit(memberId);

        return RestResponse.success("转换成功");
    }

    public SysAccount distributerLogin(String username, String password, int sysAccountType) {
        return loginService.login(username, password, sysAccountType);
    }

    protected abstract IMemberService getMemberService();

    protected abstract IDistributerService getDistributerService();

    protected abstract SysAccountService getSysAccountService();
}
