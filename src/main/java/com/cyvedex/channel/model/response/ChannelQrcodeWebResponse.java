/*
 * A read-only view of a ChannelQrcode sent after a scan. The constructor copies ten fields once,
 * and there are no setters, so later changes to the source qrcode do not show here.
 */
package com.cyvedex.channel.model.response;

import com.cyvedex.channel.domain.ChannelQrcode;

/**
 * 小程序端扫码后获取的渠道二维码
 */
public class ChannelQrcodeWebResponse {
    private String id;
    private String scene;
    private String type;
    private String url;
    private String host;
    private String channelId;
    private String channelCodeId;
    private String targetId;
    private String targetType;
    private String targetName;

    /**
     * batch, code and serverId are not copied. host is read from the qrcode's transient field, so
     * it is null unless the caller set it before building this view.
     */
    public ChannelQrcodeWebResponse(ChannelQrcode qrcode) {
        this.id = qrcode.getId();
        this.scene = qrcode.getScene();
        this.type = qrcode.getType();
        this.url = qrcode.getUrl();
        this.host = qrcode.getHost();
        this.channelId = qrcode.getChannelId();
        this.channelCodeId = qrcode.getChannelCodeId();
        this.targetId = qrcode.getTargetId();
        this.targetType = qrcode.getTargetType();
        this.targetName = qrcode.getTargetName();
    }

    public String getId() {
        return id;
    }
    public String getScene() {
        return scene;
    }
    public String getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public String getHost() {
        return host;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getChannelCodeId() {
        return channelCodeId;
    }
    public String getTargetId() {
        return targetId;
    }
    public String getTargetType() {
        return targetType;
    }
    public String getTargetName() {
        return targetName;
    }
}
