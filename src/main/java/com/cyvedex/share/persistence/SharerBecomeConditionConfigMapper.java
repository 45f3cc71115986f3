/*
 * MyBatis mapper for SharerBecomeConditionConfig records that also reads the SharerBecomeCondition
 * rows belonging to one config id, returned as that other entity type.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.domain.SharerBecomeConditionConfig;

import java.util.List;

@MyBatisJpaMapper
public interface SharerBecomeConditionConfigMapper extends CrudMapper<SharerBecomeConditionConfig> {

    /**
     * 根据配置id获取成为分销商的条件集合
     * @param configId 配置id
     * @return 条件集合
     */
    List<SharerBecomeCondition> selectConfig(String configId);
}
