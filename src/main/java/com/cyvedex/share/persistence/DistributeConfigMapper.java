package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.DistributeConfig;

/**
 * 分销设置
 */
@MyBatisJpaMapper
public interface DistributeConfigMapper extends CrudMapper<DistributeConfig> {
}
