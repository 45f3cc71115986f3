/*
 * Admin REST endpoints for WeChat mini-program channel QR codes. They page the list, generate
 * batches of blank or pre-bound codes, bind existing codes to a channel code or jump target, and
 * package codes into downloadable zip files. Generation asks SmallProgramUtil for one image per
 * scene, uploads it to file server "1" and builds a ChannelQrcode record. Downloads fetch each
 * stored image from the server's CDN or host into a temp folder, zip it, upload the zip and return
 * its full URL. Queries are scoped to getAppId(), and each endpoint turns a WegoException into an
 * exception response.
 */
package com.cyvedex.channel.controller.admin;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.base.advice.FileUploadUtil;
import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.domain.MiniProgramPage;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.base.service.MiniProgramPageService;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.base.util.FileUtil;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.domain.ChannelQrcode;
import com.cyvedex.channel.enums.ChannelQrcodeTargetTypeEnum;
import com.cyvedex.channel.enums.ChannelQrcodeTypeEnum;
import com.cyvedex.channel.model.response.ChannelCodeListForSelect;
import com.cyvedex.channel.model.response.ChannelQrcodeAdminListResponse;
import com.cyvedex.channel.service.ChannelCodeService;
import com.cyvedex.channel.service.ChannelQrcodeService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.util.ZipUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wx.domain.WxApp;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;
import com.cyvedex.wx.service.WxAppService;
import com.cyvedex.wx.token.SmallProgramUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.Async;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 二维码渠道管理
 */
@RestController("adminChannelQrcodeController")
public class ChannelQrcodeController extends SimpleController  {
    /**
     * Looks up the mini-program configuration for the current app id and service type, which is
     * needed before any code image can be requested.
     */
    @Autowired
    private WxAppService wxAppService;
    /**
     * Resolves file server "1", which is used both as the upload target and as the host that
     * download URLs are built from.
     */
    @Autowired
    private FileServerService fileServerService;
    @Autowired
    private StorableService storableService;
    @Autowired
    private ChannelCodeService channelCodeService;
    /**
     * Channel QR code service that persists records, builds blank and activity code objects, and
     * reads existing activity codes and caches.
     */
    @Autowired
    private ChannelQrcodeService service;
    @Autowired
    private MiniProgramPageService miniProgramPageService;
    /**
     * Read only for "os.name" when choosing where temporary download folders go.
     */
    @Autowired
    private Environment env;

    /**
     * Pages this app's codes for the admin list, optionally filtered by target name and by the
     * undefined/unbound flags.
     */
    @GetMapping("/api/admin/v1/channel-qrcode/page")
    public RestResponse selectPage(
            String targetName,
            Boolean onlyShowUndefine,
            Boolean onlyShowUnbind,
            HttpServletRequest request
    ) {
        Page page = buildPage(request);
        // Missing flags count as false, so the service always receives non-null booleans.
        onlyShowUndefine = onlyShowUndefine == null ? false : onlyShowUndefine;
        onlyShowUnbind = onlyShowUnbind == null ? false : onlyShowUnbind;
        String appId = getAppId();
        List<ChannelQrcodeAdminListResponse> list = service.selectPageForAdmin(targetName,  onlyShowUndefine, onlyShowUnbind, appId, page);
        // Rows go through storableService.assembleHost before being placed on the page that is
        // returned.
        storableService.assembleHost(list);
        page.setList(list);
        return RestResponse.success(page);
    }

    /**
     * Generates `quantity` new codes in one batch that share a batch UUID, each optionally
     * pre-bound to a channel code and a target.
     */
    @PostMapping("/api/admin/v1/channel-qrcode/insert-batch")
    public RestResponse insertBatch(@RequestParam(value = "quantity") String quantityString,
                                    String miniProgramPath,
                                    String channelCodeId,
                                    String targetId, String targetType, String targetName) {
        try {
            // 数字校验
            int quantity = Checker.checkStringIsPositiveInteger(quantityString, "生成数量"); // quantity是int
            // The upper bound is inclusive: "100" passes and "101" is rejected.
            int maxQuantity = 100;
            Checker.checkCondition(quantity > maxQuantity, "单次最大生成数量为" + maxQuantity);

            // 小程序专用，如果类型不为小程序，需调整方法
            miniProgramPath = "pagesCommon/channelTransfer/index";

            // 校验渠道
            String channelId = this.check(channelCodeId, targetId, targetType, targetName, "insert");

            // 检验小程序是否配置
            int serviceType = WxAppServiceTypeEnum.MINI_PROGRAM.value();
            // The app id scopes the mini-program lookup, the upload folder and every record
            // created below.
            String appId = getAppId();
            WxApp miniProgram = wxAppService.selectByAppId(appId, serviceType);
            Checker.checkCondition(miniProgram == null, "小程序未配置，无法生成小程序码");

            // 检查图片服务器是否配置成功
            String defaultServerId = "1";
            // Uploads depend on this server record, so a missing record stops generation before
            // any image is requested.
            FileServer server = fileServerService.selectById(defaultServerId);
            Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");

            // 生成二维码
            String batch = SequenceUtil.createUuid();
            // Records collect in memory; nothing is stored until every image has been generated
            // and uploaded.
            List<ChannelQrcode> list = new ArrayList<>(quantity);
            for (int index = 0; index < quantity; index++) {
                // A fresh UUID per code serves both as the mini-program scene and as the image
                // file name, so each stored file name matches its scene.
                String scene = SequenceUtil.createUuid();
                BufferedImage bufferedImage = SmallProgramUtil.createMiniProgramQrcode(miniProgram, miniProgramPath, scene);
                String errorMessage = "生成小程序码失败，可能是因为小程序[" + miniProgram.getName() +"]尚未通过审核，或页面路径不存在";
                // A null image stops the whole batch. Records from earlier iterations are never
                // inserted, but their uploaded images are not removed.
                Checker.checkCondition(bufferedImage == null, errorMessage);

                String fileName = scene + ".png";
                // Images are grouped under a folder per app, e.g.
                // "channel-qrcode/<appId>/<scene>.png".
                String cosBucket = "channel-qrcode/" + appId;
                String url = FileUploadUtil.upload2Cos(bufferedImage, cosBucket, fileName, server);
                // Starts as a blank record; target and channel fields are set below only when they
                // were supplied.
                ChannelQrcode qrcode = service.createBlankMiniProgramQrcode(batch, scene, url, appId, defaultServerId);
                // Target fields are copied only when a target type is given, which is also the
                // only case in which check() validated targetId and targetName.
                if (StringUtil.isNotBlank(targetType)) {
                    qrcode.setTargetId(targetId);
                    qrcode.setTargetType(targetType);
                    qrcode.setTargetName(targetName);
                }
                // channelId is non-null here because check() resolved it from the same non-blank
                // channelCodeId.
                if (StringUtil.isNotBlank(channelCodeId)) {
                    qrcode.setChannelCodeId(channelCodeId);
                    qrcode.setChannelId(channelId);
                }
                list.add(qrcode);
            }
            // 二维码生成成功后，统一入库
            service.insertBatch(list);
            // Reached only after the batch insert, so a success response means every generated
            // code was stored.
            return RestResponse.success("生成成功");
        } catch(WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 对指定小程序码进行绑定
     */
    @PostMapping("/api/admin/v1/channel-qrcode/bind")
    public RestResponse bind(@RequestParam(value = "id", required = false) String idArrayString,
                                    String channelCodeId, String targetId, String targetType, String targetName) {
        // Takes a comma-separated id list and rebinds those codes. Each update carries only the
        // id, the supplied channel and/or target fields and the update time, so fields that are
        // not supplied are left out of the update object.
        try {
            Checker.checkBlank(idArrayString, "小程序码");
            Checker.checkBlankOrLength(channelCodeId, "渠道", 32);

            // "update" mode makes check() require at least a channel code or a target; insertBatch
            // allows neither.
            String channelId = this.check(channelCodeId, targetId, targetType, targetName, "update");

            String[] idArray = idArrayString.split(",");
            List<ChannelQrcode> list = service.selectList(JpaCriteria.builder()
                    .in("id", idArray).eq("appId", getAppId()));
            // Each id must match one row of this app. "a,b,c" with only two matching rows is
            // rejected, and so is a duplicated id such as "a,a", which yields one row against two
            // ids.
            Checker.checkCondition(list == null || list.size() != idArray.length, "错误的小程序码");

            // A single timestamp is shared by all rows updated in this request.
            Date now = new Date();
            for (ChannelQrcode item : list) {
                ChannelQrcode param = new ChannelQrcode();
                param.setId(item.getId());

                if (StringUtil.isNotBlank(channelCodeId)) {
                    param.setChannelCodeId(channelCodeId);
                    param.setChannelId(channelId);
                }
                if (StringUtil.isNotBlank(targetType)) {
                    param.setTargetId(targetId);
                    param.setTargetType(targetType);
                    param.setTargetName(targetName);
                }
                param.setUpdateTime(now);
                service.updateSelective(param);
            }
            return RestResponse.success("绑定成功");
        } catch(WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 下载二维码压缩包
     */
    @PostMapping("/api/admin/v1/channel-qrcode/download")
    public RestResponse download(@RequestParam(value = "id", required = false) String idArrayString) {
        // Zips this app's codes chosen by a comma-separated id list. Unlike bind, unknown ids are
        // simply skipped as long as at least one id matches.
        try {
            Checker.checkBlank(idArrayString, "渠道二维码");

            // 检查图片服务器是否配置成功
            String defaultServerId = "1";
            FileServer server = fileServerService.selectById(defaultServerId);
            Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");

            String[] idArray = idArrayString.split(",");
            List<ChannelQrcode> list = service.selectList(JpaCriteria.builder().in("id", idArray).eq("appId", getAppId()));
            Checker.checkCondition(list == null || list.size() == 0, "请先选择要下载的二维码");

            // The zip is built from the stored image URLs, not from freshly generated images.
            String zipDownloadUrl = this.zipAndUploadQrcodeList(list, server);
            Bootmap response = new Bootmap();
            response.put("zipDownloadUrl", zipDownloadUrl);
            return RestResponse.success(response, "生成成功");
        } catch(WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 活动渠道码生成
     * 避免活动小程序码，重复生成
     */
    @PostMapping("/api/admin/v1/activity-channel-qrcode/download-activity-mini-program")
    public RestResponse insert(@RequestParam(value = "channelCodeId", required = false) String channelCodeIdArrayString,
                                String miniProgramPath, String activityId) {
        // For each requested channel code, reuses the existing code for this activity or creates
        // one, then returns one zip containing all of them.
        try {
            Checker.checkBlankAndLength(activityId, "活动", 32);
            Checker.checkBlank(channelCodeIdArrayString, "渠道");
            String[] channelCodeIdArray = channelCodeIdArrayString.split(",");

            // A blank path falls back to the activity detail page; unlike insertBatch, a supplied
            // path is honoured.
            if (StringUtil.isBlank(miniProgramPath)) {
                String defaultMiniProgramPath = "pagesCoWebs/activity/detail/index";
                miniProgramPath = defaultMiniProgramPath;
            }
            // 检验小程序是否配置
            int serviceType = WxAppServiceTypeEnum.MINI_PROGRAM.value();
            String appId = getAppId();
            WxApp miniProgram = wxAppService.selectByAppId(appId, serviceType);
            Checker.checkCondition(miniProgram == null, "小程序未配置，无法生成小程序码");

            // 检查图片服务器是否配置成功
            String defaultServerId = "1";
            FileServer server = fileServerService.selectById(defaultServerId);
            Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");

            // 检验渠道
            // key: channelCodeId
            Map<String, ChannelCodeListForSelect> channelCodeResponseMap = channelCodeService.selectResponseMap(channelCodeIdArray);
            // Every id must resolve to a channel code. A duplicated id such as "x,x" gives a
            // one-entry map against two ids and is rejected.
            Checker.checkCondition(channelCodeResponseMap.size() != channelCodeIdArray.length,"错误的渠道");
            // 获取指定渠道已存在的特定活动小程序码
            // key: channelCodeId-type-activityId | value: 二维码
            Map<String, ChannelQrcode> qrcodeMap = service.selectMap(activityId, channelCodeIdArray);

            // The type is part of the lookup key "channelCodeId-type-activityId", which must match
            // the keys returned by selectMap for existing codes to be found.
            String type = ChannelQrcodeTypeEnum.MINI_PROGRAM.value();
            // 生成二维码
            String batch = SequenceUtil.createUuid();
            // Channel codes that already have a code for this activity are skipped, which prevents
            // generating the same activity code twice.
            for (String channelCodeId : channelCodeIdArray) {
                ChannelCodeListForSelect channelCode = channelCodeResponseMap.get(channelCodeId);
                String channelQrcodeKey = channelCodeId + "-" + type + "-" + activityId;
                ChannelQrcode qrcode = qrcodeMap.get(channelQrcodeKey);
                if (qrcode == null) {
                    // The prefix "act-channelcode-" is 16 characters, so 16 random characters are
                    // added and the scene is exactly 32 characters.
                    int maxSceneLength = 32;
                    String scenePrefix = "act-channelcode-";
                    int randomSequenceLength = maxSceneLength - scenePrefix.length();
                    String scene = scenePrefix + SequenceUtil.createRandomLetterAndNumberSequence(randomSequenceLength, null);
                    BufferedImage bufferedImage = SmallProgramUtil.createMiniProgramQrcode(miniProgram, miniProgramPath, scene);
                    String errorMessage = "生成小程序码失败，可能是因为小程序[" + miniProgram.getName() +"]尚未通过审核，或页面路径不存在";
                    Checker.checkCondition(bufferedImage == null, errorMessage);

                    // 文件名使用UUID
                    String fileName = SequenceUtil.createUuid() + ".png";
                    // Unlike insertBatch, the file name is a new UUID rather than the scene, since
                    // this scene holds a prefix and random letters.
                    String cosBucket = "activity-channel-qrcode/" + appId;
                    String url = FileUploadUtil.upload2Cos(bufferedImage, cosBucket, fileName, server);
                    qrcode = service.createActivityMiniProgramQrcode(url, defaultServerId, channelCodeId, activityId, appId,
                            batch, scene);
                    // The record is inserted asynchronously, and the cache entry mapping scene to
                    // activity and channel code is set right away without waiting for that insert.
                    service.insertAsync(qrcode);
                    // 预先设置活动渠道码缓存
                    service.setActivityChannelCodeCache(scene, activityId, channelCode.getChannelCode());
                    // key: channelCodeId-type-activityId | value: 二维码
                    qrcodeMap.put(channelQrcodeKey, qrcode);
                }
            }

            // The map now holds existing and newly created codes, so the zip covers every
            // requested channel code; the generation batch id also names the temp folder and the
            // zip.
            String zipDownloadUrl = this.zipAndUploadQrcodeMap(qrcodeMap, channelCodeResponseMap, server, batch);
            Bootmap response = new Bootmap();
            response.put("zipDownloadUrl", zipDownloadUrl);
            return RestResponse.success(response, "生成成功");
        } catch(WegoException e) {
            return RestResponse.exception(e);
        }
    }

    /**
     * 校验
     */
    private String check(String channelCodeId, String targetId, String targetType, String targetName, String method) {
        // Shared validation for insertBatch ("insert") and bind ("update"). Returns the channel id
        // of the given channel code, or null when no channel code was given.
        Checker.checkBlankOrLength(channelCodeId, "渠道", 32);

        String channelId = null;
        boolean hasChannel = false;
        if (StringUtil.isNotBlank(channelCodeId)) {
            hasChannel = true;
            ChannelCode channelCode = channelCodeService.selectById(channelCodeId);
            // A channel code belonging to another app is reported as missing, just like one that
            // does not exist.
            Checker.checkCondition(channelCode == null || !StringUtil.equals(channelCode.getAppId(), getAppId()), "该渠道不存在");
            channelId = channelCode.getChannelId();
        }

        // 指定了跳转目标
        if (StringUtil.isNotBlank(targetType)) {
            // Once a target type is given, both the id (up to 32 characters) and the name (up to
            // 128) become mandatory.
            Checker.checkBlankAndLength(targetId, "小程序码跳转目标", 32);
            Checker.checkBlankAndLength(targetName, "小程序码跳转目标", 128);
            Checker.checkCondition(!ChannelQrcodeTargetTypeEnum.isValid(targetType), "错误的类型");

            // Activity targets get no lookup; page targets must exist; any other valid type passes
            // with only the length checks.
            if (!StringUtil.equals(targetType, ChannelQrcodeTargetTypeEnum.ACTIVITY.value())) {
                // 跳转到页面
                if (StringUtil.equals(targetType, ChannelQrcodeTargetTypeEnum.MINI_PROGRAM_PAGE.value())) {
                    MiniProgramPage miniProgramPage = miniProgramPageService.selectById(targetId);
                    Checker.checkCondition(miniProgramPage == null, "该小程序页面不存在");
                }
            }
        }

        // Counts as a target only when both type and id are non-blank.
        boolean hasTarget = StringUtil.isNotBlank(targetType) && StringUtil.isNotBlank(targetId);

        if (StringUtil.equals(method, "update")) {
            Checker.checkCondition(!hasChannel && !hasTarget, "请先选择渠道或目标");
        }

        return channelId;
    }

    /**
     * 压缩并上传 将二维码压缩包上传文件服务器，并返回下载链接
     */
    private String zipAndUploadQrcodeList(List<ChannelQrcode> list, FileServer server) {
        // A non-blank CDN address replaces the host as the prefix for both image and zip URLs.
        String host = server.getHost();
        String cdn = server.getCdn();
        if (StringUtil.isNotBlank(cdn)) {
            host = cdn;
        }
        // A new UUID names both the temp folder and the uploaded zip, so concurrent downloads do
        // not share a folder.
        String batch = SequenceUtil.createUuid();
        String filePath = this.determineTempFilePath(batch);
        // 将所有二维码下载至服务器
        for (ChannelQrcode item : list) {
            // Files inside the zip are named after each record's code value.
            String fileName = item.getCode() + ".png";
            String qrocdeDownloadUrl = host + item.getUrl();
            // 将二维码下载至临时文件夹
            FileUtil.downloadFile(qrocdeDownloadUrl, fileName, filePath);
        }

        // 压缩至压缩包
        File dir = new File(filePath);
        // The zip sits beside its folder, e.g. "/data/<uuid>" is compressed to "/data/<uuid>.zip".
        File zip = new File(filePath + ".zip");
        ZipUtil.doCompress(dir, zip);

        // 将压缩包上传至文件服务器
        String fileName = (batch + ".zip");
        String cosBucket = "channel-qrcode-zip";
        String zipUrl = FileUploadUtil.upload2Cos(zip, cosBucket, fileName, server);

        // 删除临时文件夹
        this.deleteTempFileAsync(dir, zip);

        // 生成压缩包下载路径
        String zipDownloadUrl = host + zipUrl;
        // The upload result is relative, so the chosen host or CDN is prepended to form a complete
        // URL.
        return zipDownloadUrl;
    }

    /**
     * 压缩并上传 将二维码压缩包上传文件服务器，并返回下载链接
     */
    private String zipAndUploadQrcodeMap(Map<String, ChannelQrcode> qrcodeMap,
                                         Map<String, ChannelCodeListForSelect> channelCodeResponseMap,
                                         FileServer server, String batch) {
        // Same CDN-over-host rule as zipAndUploadQrcodeList.
        String host = server.getHost();
        String cdn = server.getCdn();
        if (StringUtil.isNotBlank(cdn)) {
            host = cdn;
        }
        // The caller's batch id names the folder, so folder, zip and upload share one name.
        String filePath = this.determineTempFilePath(batch);
        // 将所有二维码下载至服务器
        for (Map.Entry<String, ChannelQrcode> entry : qrcodeMap.entrySet()) {
            ChannelQrcode qrcode = entry.getValue();
            String channelCodeId = qrcode.getChannelCodeId();
            ChannelCodeListForSelect channelCode = channelCodeResponseMap.get(channelCodeId);
            String channelName = channelCode.getChannelName();
            String subChannelName = channelCode.getChannelCodeName();

            // Files are named after the channel, plus the sub-channel when present, e.g. "Store"
            // and "North" give "Store-North.png".
            String fileName =  channelName + ".png";
            if (StringUtil.isNotBlank(subChannelName)) {
                fileName = channelName + "-" + subChannelName + ".png";
            }
            String qrocdeDownloadUrl = host + qrcode.getUrl();
            // 将二维码下载至临时文件夹
            FileUtil.downloadFile(qrocdeDownloadUrl, fileName, filePath);
        }

        // 压缩至压缩包
        File dir = new File(filePath);
        // The zip is written next to the temp folder under the same batch name.
        File zip = new File(filePath + ".zip");
        ZipUtil.doCompress(dir, zip);

        // 将压缩包上传至文件服务器
        String fileName = (batch + ".zip");
        String cosBucket = "activity-channel-qrcode-zip";
        String zipUrl = FileUploadUtil.upload2Cos(zip, cosBucket, fileName, server);

        // 删除临时文件夹
        this.deleteTempFileAsync(dir, zip);

        // 生成压缩包下载路径
        String zipDownloadUrl = host + zipUrl;
        return zipDownloadUrl;
    }

    /**
     * 获取操作系统，以确认存放临时文件的位置
     */
    private String determineTempFilePath(String batch) {
        // os.name is resolved through Spring's Environment, which includes JVM system properties.
        String operationSystem = env.getProperty("os.name");
        String filePath = null;

        // Any name containing "Linux" uses "/data/<batch>"; every other system uses "D:/<batch>".
        if (operationSystem.contains("Linux")) {
            filePath = "/data/" + batch;
        } else {
            // 其他直接放在D盘
            filePath = "D:/" + batch;
        }

        File dir = new File(filePath);
        // The folder is created up front so the following downloads can write into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return filePath;
    }

    /**
     * Removes the zip first, then each file in the folder, then the folder itself, because
     * deleting a directory with File.delete succeeds only once it is empty.
     */
    @Async
    private void deleteTempFileAsync(File dir, File zip) {
        zip.delete();
        // 删除文件夹下所有文件
        File[] tmpFileList = dir.listFiles();
        for (File file : tmpFileList) {
            file.delete();
        }
        // 删除文件夹
        dir.delete();
    }

}
