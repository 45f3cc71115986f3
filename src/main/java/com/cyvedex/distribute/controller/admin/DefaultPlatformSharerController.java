/*
 * Admin endpoints that read and set the single default platform sharer of the current app, stored
 * as a DefaultPlatformSharer row looked up by appId. get joins that row with the Sharer record to
 * return id, name and mobile. update checks that the sharer exists and has a mini-program account,
 * then inserts or updates the row with the sharer id and that account's username as the sharer
 * openId.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.model.response.DefaultPlatformSharerResponse;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.share.domain.DefaultPlatformSharer;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.service.DefaultPlatformSharerService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.validation.constraints.NotBlankAndLength;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class DefaultPlatformSharerController extends SimpleController {
    @Autowired
    private DefaultPlatformSharerService service;

    @Autowired
    private SharerService sharerService;

    @Autowired
    private MemberAccountService memberAccountService;

    @GetMapping("/api/admin/v1/default-platform-sharer/get")
    public RestResponse get() {
        String appId = super.getAppId();
        DefaultPlatformSharer defaultSharer = service.selectByAppId(appId);
        // With no default set, a success response with null data is returned rather than an error.
        if(defaultSharer == null) {
            return RestResponse.success(null);
        }
        String sharerId = defaultSharer.getSharerId();

        Sharer sharer = sharerService.selectById(sharerId);

        DefaultPlatformSharerResponse response = new DefaultPlatformSharerResponse();
        response.setSharerId(sharerId);
        response.setName(sharer.getName());
        // The phone field is filled from the sharer's mobile.
        response.setPhone(sharer.getMobile());
        return RestResponse.success(response);
    }

    @PostMapping("/api/admin/v1/default-platform-sharer/update")
    public RestResponse update(@NotBlankAndLength(message = "推广者非法") String sharerId) {
        try {
            // 检查合法性
            Sharer sharer = sharerService.selectById(sharerId);
            Checker.checkCondition(sharer == null,"该推广者不存在");
            // A sharer without a mini-program account is refused because that account's username
            // is what gets stored as the openId.
            MemberAccount miniProgramAccount = memberAccountService.selectMiniProgramAccount(sharerId);
            Checker.checkCondition(miniProgramAccount == null, "该推广者未绑定微信小程序");

            String appId = super.getAppId();
            DefaultPlatformSharer defaultSharer = service.selectByAppId(appId);
            // The first save for this app creates the row with a new UUID; later saves overwrite
            // the sharer id and openId on the existing row.
            if(defaultSharer == null) {
                defaultSharer = new DefaultPlatformSharer();
                defaultSharer.setAppId(appId);
                defaultSharer.setId(SequenceUtil.createUuid());
                defaultSharer.setSharerId(sharerId);
                defaultSharer.setSharerOpenId(miniProgramAccount.getUsername());
                service.insert(defaultSharer);
            }else{
                defaultSharer.setSharerId(sharerId);
                defaultSharer.setSharerOpenId(miniProgramAccount.getUsername());
                service.updateSelective(defaultSharer);
            }
            return RestResponse.success("设置成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }
}
