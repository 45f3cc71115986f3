/*
 * Holds a channel record mapped to the channel table: a contact name and mobile, the channel's own
 * name and a note, plus whatever BaseDomain adds.
 */
package com.cyvedex.channel.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 渠道管理
 */
@Table(name="channel")
public class Channel extends BaseDomain{
    private static final long serialVersionUID = 493743984736925137L;
    private String name;	//名字
    private String mobile;//手机
    private String channelName;	//渠道名称
    private String note;	//备注
    
    /**
     * The accessors store and return values exactly as given, including null, with no trimming or
     * validation.
     */
    public String getName() {
        return name;
    }
    public String getMobile() {
        return mobile;
    }
    public String getChannelName() {
        return channelName;
    }
    public String getNote() {
        return note;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public void setNote(String note) {
        this.note = note;
    }
}
