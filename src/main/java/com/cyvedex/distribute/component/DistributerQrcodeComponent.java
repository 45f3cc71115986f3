/*
 * Returns a member's mini-program code for a target, creating it on the first request. If a record
 * already matches member, owner type, target type and target id, it is returned with no remote
 * call. Otherwise the component generates a code image for the app's mini-program with a fresh
 * UUID as the scene. It then uploads the PNG to cloud storage through file server "1" and saves a
 * record that links the scene, the url and the target. Each Checker.checkCondition guard runs
 * before the upload and the insert.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.base.advice.FileUploadUtil;
import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.distribute.domain.DistributerQrcode;
import com.cyvedex.distribute.service.impl.DistributerQrcodeService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wx.domain.WxApp;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;
import com.cyvedex.wx.service.WxAppService;
import com.cyvedex.wx.token.SmallProgramUtil;

import java.awt.image.BufferedImage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DistributerQrcodeComponent {

    @Autowired
    private WxAppService wxAppService;
    @Autowired
    private FileServerService fileServerService;
    @Autowired
    private DistributerQrcodeService service;
    
    public DistributerQrcode createOrGet(
        String memberId, 
        String appId, 
        String page, 
        String ownerType, 
        String targetId,
        String targetType,
        int showStyle,
        String targetParam
    ) {
        // The lookup does not include appId or showStyle. A second request for the same target
        // with a different style gets the first code back.
        DistributerQrcode qrcode = service.selectByTarget(memberId, ownerType, targetType, targetId);
        if (qrcode != null) {
            return qrcode;
        }
        
        // 获取小程序
        int serviceType = WxAppServiceTypeEnum.MINI_PROGRAM.value();
        WxApp miniProgram = wxAppService.selectByAppId(appId, serviceType);
        Checker.checkCondition(miniProgram == null, "小程序未配置，无法生成小程序码");
        // 获取文件服务器
        String defaultServerId = "1";
        FileServer server = fileServerService.selectById(defaultServerId);
        Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");
        
        // A blank page becomes the empty path rather than null.
        String miniProgramPath = "";
        if (StringUtil.isNotBlank(page)) {
            miniProgramPath = page;
        }
        
        // The UUID serves as both the scene and the file name. For example, a scene "abc" is
        // stored as "abc.png" under "distributer-qrcode/" followed by the appId.
        String scene = SequenceUtil.createUuid();
        BufferedImage bufferedImage = SmallProgramUtil.createMiniProgramQrcode(miniProgram, miniProgramPath, scene);
        String errorMessage = "生成小程序码失败，可能是因为小程序["+miniProgram.getName()+"]尚未通过审核，或页面路径不存在";
        Checker.checkCondition(bufferedImage == null, errorMessage);
        String fileName = scene + ".png"; 
        String cosBucket = "distributer-qrcode/" + appId;
        String url = FileUploadUtil.upload2Cos(bufferedImage, cosBucket, fileName, server);
        // The record stores the fixed server id "1" next to the uploaded url, so the file can be
        // traced to the server that was used.
        qrcode = service.createQrcode(scene, url, memberId, targetId, targetType, ownerType, showStyle, appId, defaultServerId, targetParam);
        service.insert(qrcode);
        return qrcode;
    }
}
