package com.cyvedex.channel.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.model.response.ChannelCodeListForSelect;
import com.cyvedex.persistence.CrudMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface ChannelCodeMapper extends CrudMapper<ChannelCode> {

    /**
     * Page keys: appId, and the optional filters name, mobile (of the channel) and code.
     */
    List<ChannelCodeListForSelect> selectPageForSelect(Page page);

    List<ChannelCodeListForSelect> selectResponseList(@Param("idArray") String[] idArray);
}
