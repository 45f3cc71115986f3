/*
 * Produces the app's distributor sign-up mini-program code and stores distributor material texts.
 * getRegistQrcode caches the public image URL in Redis under a per-app key. On a cache miss or an
 * explicit refresh, it generates the code from the app's mini program, uploads the PNG to file
 * server "1" and overwrites the cache. The material endpoints read and upsert one record per code
 * within the app.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.base.advice.FileUploadUtil;
import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.distribute.domain.DistributerMaterial;
import com.cyvedex.distribute.service.impl.DistributerMaterialService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wx.domain.WxApp;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;
import com.cyvedex.wx.service.WxAppService;
import com.cyvedex.wx.token.SmallProgramUtil;

import java.awt.image.BufferedImage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerMaterialController")
public class DistributerMaterialController extends SimpleController {

    @Autowired
    private WxAppService wxAppService;
    @Autowired
    private FileServerService fileServerService;
    @Autowired
    private SimpleRedisTemplate redisTemplate;
    @Autowired
    private DistributerMaterialService service;

    @GetMapping("/api/admin/v1/distributer/material/get-regist-qrcode")
    public RestResponse getRegistQrcode(String page, Boolean refresh) {
        // A missing refresh flag counts as false, so a cached URL is reused by default.
        refresh = refresh == null ? false : refresh;
        String appId = getAppId();
        String redisKey = "distributer-regist-qrcode-" + appId;
        String qrcodeUrl = redisTemplate.getString(redisKey);
        // 如果redis中已存在
        if(StringUtil.isNotBlank(qrcodeUrl) && !refresh) {
            return RestResponse.success(qrcodeUrl, "获取成功");
        }
        // 生成
        if(StringUtil.isBlank(page)) {
            page = "pagesPromotion/distributer/index/index";
        }
        int serviceType = WxAppServiceTypeEnum.MINI_PROGRAM.value();
        WxApp miniProgram = wxAppService.selectByAppId(appId, serviceType);
        // Generation needs a mini program registered for the app and a file server with id "1".
        // Each check rejects the request with its own message.
        Checker.checkCondition(miniProgram == null, "小程序未配置，无法生成小程序码");
        String defaultServerId = "1";
        FileServer server = fileServerService.selectById(defaultServerId);
        Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");
        // A fresh UUID is both the scene value encoded in the code and the uploaded file name, so
        // every regeneration uploads a new file.
        String scene = SequenceUtil.createUuid();
        BufferedImage bufferedImage = SmallProgramUtil.createMiniProgramQrcode(miniProgram, page, scene);
        String errorMessage = "生成小程序码失败，可能是因为小程序["+ miniProgram.getName() +"]尚未通过审核，或页面路径不存在";
        // A null image means generation failed. The message names the mini program and points to
        // an unreviewed mini program or a nonexistent page path.
        Checker.checkCondition(bufferedImage == null, errorMessage);

        String fileName = scene + ".png";
        String cosBucket = "distributer-material/regist" + appId;
        String url = FileUploadUtil.upload2Cos(bufferedImage, cosBucket, fileName, server);
        // The cache holds the full URL, server host plus upload path, which is the same value
        // returned now and on later cache hits.
        redisTemplate.setString(redisKey, server.getHost() + url);
        return RestResponse.success(server.getHost() + url, "获取成功");
    }

    @PostMapping("/api/admin/v1/distributer/material/{code}/update")
    public RestResponse updateMaterial(String title, String content, @PathVariable String code) {
        try {
            // Title must be non-blank and at most 128 characters. Content only has to be
            // non-blank.
            Checker.checkBlankAndLength(title, "标题", 128);
            Checker.checkBlank(content, "内容");
            String appId = getAppId();
            // Material is upserted by code within the app: an existing row is updated through its
            // id, otherwise a new row is inserted.
            DistributerMaterial material = service.selectByCode(code, appId);
            if(material == null) {
                service.insert(code, content, title, appId);
            } else {
                service.update(content, title, material.getId());
            }
            return RestResponse.success("保存成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @GetMapping("/api/admin/v1/distributer/material/{code}/get")
    public RestResponse getMaterial(@PathVariable String code) {
        String appId = getAppId();
        return RestResponse.success(service.selectByCode(code, appId), "ok");
    }
}
