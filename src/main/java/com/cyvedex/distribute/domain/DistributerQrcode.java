/*
 * Describes one code record mapped to distributer_qrcode that also implements Storable. The record
 * holds the code's type, url, server id, owning member id and a target given by id, type, name and
 * extra param, together with a scene value, owner type and show style. The host field alone
 * carries @Transient. As with the other domain types, the accessors only read and write fields.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.domain.BaseDomain;

@Table(name="distributer_qrcode")
public class DistributerQrcode extends BaseDomain implements Storable {
    private static final long serialVersionUID = 6804153482472641150L;

    /** 类型
     * 二维码、H5
     */
    private String type;
    //url
    private String url;
    /**
     *服务器id
     */
    private String serverId;
    //会员id
    private String memberId;
    //目标id
    private String targetId;
    //目标类型（打卡、活动、优惠券等）
    private String targetType;
    //目标名称
    private String targetName;
    /**
     * 参数信息，可以存放类似于目标类型的信息
     */
    private String targetParam;
    //二维码的场景值
    private String scene;
    /**
     * 二维码是来自于公众号还是小程序，微信公众号  微信小程序
     */
    @Transient
    private String host;

    /**
     * 公众号或小程序二维码类型
     */
    private String ownerType;

    /**
     * 展示样式
     */
    private Integer showStyle;

    /**
     * Returns the raw type string; this class enforces no set of allowed values.
     */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getServerId() {
        return serverId;
    }

    public String getMemberId() {
        return memberId;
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

    /**
     * The target param is free-form text kept apart from targetType, so its format is set by
     * whoever writes it.
     */
    public String getTargetParam() {
        return targetParam;
    }

    public String getScene() {
        return scene;
    }

    public String getHost() {
        return host;
    }

    public String getOwnerType() {
        return ownerType;
    }

    /**
     * Boxed Integer: null when no style was set.
     */
    public Integer getShowStyle() {
        return showStyle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public void setTargetParam(String targetParam) {
        this.targetParam = targetParam;
    }

    /**
     * The scene string is stored as given, with no length or format check.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * Accepts null, leaving the display style unset.
     */
    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }
}
