/*
 * Extends ChannelQrcode, so each admin list row carries every qrcode field plus two joined names.
 * ChannelQrcodeMapper.selectPageForAdmin fills these rows.
 */
package com.cyvedex.channel.model.response;

import com.cyvedex.channel.domain.ChannelQrcode;

/**
 * 后台渠道二维码列表的一行：二维码及其渠道、子渠道名称
 */
public class ChannelQrcodeAdminListResponse extends ChannelQrcode {
    private static final long serialVersionUID = 1823570146339620593L;

    private String channelName;
    private String channelCodeName;

    public String getChannelName() {
        return channelName;
    }
    public String getChannelCodeName() {
        return channelCodeName;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public void setChannelCodeName(String channelCodeName) {
        this.channelCodeName = channelCodeName;
    }
}
