/*
 * Row of one sub-channel: a named code owned by the channel in channelId, with a free-text note.
 * The admin channel-code routes insert, update and list these rows.
 */
package com.cyvedex.channel.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 子渠道（渠道代码）
 */
@Table(name="channel_code")
public class ChannelCode extends BaseDomain {
    /**
     * A fixed serial version keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 2604358726913342517L;

    private String name;	//名称
    private String code;	//代码，同一应用内唯一
    private String channelId;	//所属渠道ID
    private String note;	//备注

    public String getName() {
        return name;
    }
    public String getCode() {
        return code;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getNote() {
        return note;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setNote(String note) {
        this.note = note;
    }
}
