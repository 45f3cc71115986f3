/*
 * A CRUD mapper for ChannelQrcode with one extra paged admin query. The query returns rows that
 * also carry channel and sub-channel names, and ChannelQrcodeService puts the page keys in before
 * calling it.
 */
package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.channel.domain.ChannelQrcode;
import com.cyvedex.channel.model.response.ChannelQrcodeAdminListResponse;
import com.cyvedex.persistence.CrudMapper;

import java.util.List;

@MyBatisJpaMapper
public interface ChannelQrcodeMapper extends CrudMapper<ChannelQrcode> {

    /**
     * Page keys: appId, and the optional targetName, onlyShowUndefine and onlyShowUnbind.
     */
    List<ChannelQrcodeAdminListResponse> selectPageForAdmin(Page page);
}
