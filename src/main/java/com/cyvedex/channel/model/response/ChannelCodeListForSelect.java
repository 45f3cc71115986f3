/*
 * A plain bean for a joined query with no logic of its own. ChannelCodeMapper's
 * selectPageForSelect and selectResponseList fill it, and ChannelCodeService returns it as a page
 * or as a map.
 */
package com.cyvedex.channel.model.response;

/**
 * 子渠道选择列表的一行：channel_code 与其渠道 channel 的联合查询结果
 */
public class ChannelCodeListForSelect {
    /**
     * ChannelCodeService.selectResponseMap uses this value as the map key, so two rows with the
     * same id keep only the later one.
     */
    private String channelCodeId;
    private String channelCode;
    /**
     * Holds the sub-channel's own name, while channelName belongs to the parent channel.
     */
    private String channelCodeName;
    private String channelId;
    private String channelName;
    private String name;	//渠道商姓名
    private String mobile;	//渠道商手机

    public String getChannelCodeId() {
        return channelCodeId;
    }
    public String getChannelCode() {
        return channelCode;
    }
    public String getChannelCodeName() {
        return channelCodeName;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getChannelName() {
        return channelName;
    }
    public String getName() {
        return name;
    }
    public String getMobile() {
        return mobile;
    }
    public void setChannelCodeId(String channelCodeId) {
        this.channelCodeId = channelCodeId;
    }
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
    public void setChannelCodeName(String channelCodeName) {
        this.channelCodeName = channelCodeName;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
