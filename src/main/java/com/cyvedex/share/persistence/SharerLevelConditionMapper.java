/*
 * MyBatis mapper for SharerLevelCondition records that adds one query returning admin-facing level
 * responses, filtered by goal type and app id and bound by their @Param names.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.SharerLevelCondition;
import com.cyvedex.share.model.response.SharerLevelAdminGetResponse;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface SharerLevelConditionMapper extends CrudMapper<SharerLevelCondition> {

    /**
     * 按目标条件获取层级集合
     * @param goalType 目标类型
     * @param appId 应用id
     * @return 层级集合
     */
    List<SharerLevelAdminGetResponse> selectByGoal(@Param("goalType") String goalType, @Param("appId") String appId);
}
