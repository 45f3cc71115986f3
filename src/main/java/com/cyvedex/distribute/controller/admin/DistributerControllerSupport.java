/*
 * Holds the shared distributor sign-up logic. Subclasses supply the member, distributor and
 * distributor-account services through the abstract getters. registDistributer refuses a mobile
 * already taken by a distributor or a distributor login. It then finds the members behind the
 * mobile and the WeChat openId, rejecting a mismatch or a member who is already a distributor, and
 * only then registers.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerAccount;
import com.cyvedex.distribute.service.IDistributerAccountService;
import com.cyvedex.distribute.service.IDistributerService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.IMemberAccountService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

public abstract class DistributerControllerSupport extends SimpleController {

    protected abstract IMemberAccountService getMemberAccountService();

    protected abstract IDistributerService getDistributerService();

    protected abstract IDistributerAccountService getDistributerAccountService();

    public RestResponse registDistributer(String name, String mobile, String appId, String openId) {
        Checker.checkBlank(name, "姓名");
        Checker.checkMobilePhoneNumber(mobile);

        // A mobile already held by a distributor, or used as a distributor account username, is
        // refused before any member lookup.
        Distributer existDistributer = getDistributerService().selectByMobile(mobile, appId);
        if(existDistributer != null) {
            return RestResponse.error("该手机号已被注册，请重新输入");
        }

        DistributerAccount existDistributerMobileAccount = getDistributerAccountService().selectByUsername(mobile, appId);
        if(existDistributerMobileAccount != null) {
            return RestResponse.error("该手机号已被注册，请重新输入");
        }

        MemberAccount mobileAccount = getMemberAccountService().selectByUsername(mobile, appId);
        MemberAccount wechatAccount = getMemberAccountService().selectByUsername(openId, appId);
        // When both the mobile and the openId map to members, they must be the same member. If
        // only one maps, no cross-check is made.
        if(mobileAccount != null && wechatAccount != null) {
            if(!StringUtil.equals(mobileAccount.getMemberId(), wechatAccount.getMemberId())) {
                return RestResponse.error("注册失败：微信账号和手机号不匹配");
            }
        }

        // The openId's member overrides the mobile's when both exist, though after the check above
        // the two ids are equal. With neither, distributerId stays null and the already-registered
        // check is skipped.
        String distributerId = null;
        if(mobileAccount != null) {
            distributerId = mobileAccount.getMemberId();
        }
        if(wechatAccount != null) {
            distributerId = wechatAccount.getMemberId();
        }
        // 如果该会员已经注册了业务员，则退出
        if(StringUtil.isNotBlank(distributerId)) {
            existDistributer = getDistributerService().selectById(distributerId);
            if(existDistributer != null) {
                return RestResponse.error("您已经注册了业务员，请勿重复注册");
            }
        }
        // Both member accounts are passed on exactly as found, and either one may be null.
        getDistributerService().registByMobile(wechatAccount, mobileAccount, mobile, name, openId, appId);
        return RestResponse.success("恭喜您注册成功，系统正在快马加鞭审核，审核后即可使用");
    }
}
