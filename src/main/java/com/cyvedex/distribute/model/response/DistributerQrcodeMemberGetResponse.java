/*
 * Immutable view of one code row: the constructor copies eleven properties from the row, and only
 * getters follow, so later edits to the row are not reflected here. Every property is a String or
 * Integer, so the copied values themselves cannot be changed either.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.distribute.domain.DistributerQrcode;

/**
 * A member's code; host is copied as assembled before construction.
 */
public class DistributerQrcodeMemberGetResponse {
    private String id;
    private String type;
    private String url;
    private String host;
    private String scene;
    private String memberId;
    private String ownerType;
    private String targetId;
    private String targetType;
    private String targetParam;
    private Integer showStyle;

    /**
     * The row must not be null, or the first getter call throws NullPointerException; null
     * properties are copied as null.
     */
    public DistributerQrcodeMemberGetResponse(DistributerQrcode qrcode) {
        this.id = qrcode.getId();
        this.type = qrcode.getType();
        this.url = qrcode.getUrl();
        // Read from the row at this moment, so any host value the caller builds must already be
        // set on the row before this constructor runs.
        this.host = qrcode.getHost();
        this.scene = qrcode.getScene();
        this.memberId = qrcode.getMemberId();
        this.ownerType = qrcode.getOwnerType();
        this.targetId = qrcode.getTargetId();
        this.targetType = qrcode.getTargetType();
        this.targetParam = qrcode.getTargetParam();
        this.showStyle = qrcode.getShowStyle();
    }

    public String getId() {
        return id;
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

    public String getScene() {
        return scene;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetParam() {
        return targetParam;
    }

    public Integer getShowStyle() {
        return showStyle;
    }
}
