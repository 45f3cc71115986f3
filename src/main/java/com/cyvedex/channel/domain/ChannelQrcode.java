/*
 * A stored channel QR code, mapped to table channel_qrcode. It records the batch that made it, its
 * scene value, the stored image (url and serverId), the target it opens, and the channel and
 * sub-channel it belongs to. ChannelQrcodeService fills these fields before insert, and
 * ChannelQrcodeWebResponse copies most of them out to the mini program.
 */
package com.cyvedex.channel.domain;

import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.domain.BaseDomain;

/**
 * 渠道二维码
 */
@Table(name="channel_qrcode")
public class ChannelQrcode extends BaseDomain implements Storable {
    private static final long serialVersionUID = -3518023360926181744L;

    private String batch;	//生成批次
    /**
     * ChannelQrcodeService.selectByScene finds a code by this value within an app.
     */
    private String scene;	//小程序码场景值
    /**
     * ChannelQrcodeService.create fills this with SequenceUtil.createRandomNumberSequence(12).
     */
    private String code;	//编号，下载时作为文件名
    private String url;
    private String serverId;
    /**
     * ChannelQrcodeService.create always sets this to the MINI_PROGRAM value.
     */
    private String type;	//ChannelQrcodeTypeEnum
    /**
     * Holds the activity id for ACTIVITY targets and stays null on blank UNDEFINE codes.
     */
    private String targetId;
    private String targetType;	//ChannelQrcodeTargetTypeEnum
    private String targetName;
    private String channelCodeId;
    /**
     * Copied from the sub-channel's channel when the code is created, and null when that
     * sub-channel is not found.
     */
    private String channelId;
    @Transient
    private String host;

    public String getBatch() {
        return batch;
    }
    public String getScene() {
        return scene;
    }
    public String getCode() {
        return code;
    }
    public String getUrl() {
        return url;
    }
    public String getServerId() {
        return serverId;
    }
    public String getType() {
        return type;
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
    public String getChannelCodeId() {
        return channelCodeId;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getHost() {
        return host;
    }
    public void setBatch(String batch) {
        this.batch = batch;
    }
    public void setScene(String scene) {
        this.scene = scene;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    public void setChannelCodeId(String channelCodeId) {
        this.channelCodeId = channelCodeId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setHost(String host) {
        this.host = host;
    }
}
