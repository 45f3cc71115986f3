/*
 * Provides storage for the conditions attached to sharer levels, and lookups by level id or by
 * goal type within an app.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.SharerLevelCondition;
import com.cyvedex.share.model.response.SharerLevelAdminGetResponse;
import com.cyvedex.share.persistence.SharerLevelConditionMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SharerLevelConditionService extends CrudService<SharerLevelCondition> {

    @Autowired
    private SharerLevelConditionMapper mapper;

    @Override
    public CrudMapper<SharerLevelCondition> getMapper() {
        return mapper;
    }

    /**
     * Returns the first condition linked to the level id, or null when there is none; if a level
     * has several, the choice among them is not ordered.
     */
    public SharerLevelCondition selectByLevelId(String levelId) {
        JpaCriteria criteria = JpaCriteria.builder().eq("levelId", levelId);
        List<SharerLevelCondition> list = mapper.selectList(criteria);
        if(list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Passes goalType and appId to a custom mapper query that returns admin-facing level rows.
     */
    public List<SharerLevelAdminGetResponse> selectByGoal(String goalType, String appId) {
        return mapper.selectByGoal(goalType, appId);
    }
}
