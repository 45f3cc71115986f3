/*
 * Reads an app's become-sharer conditions sorted by descending sort value. When the app has none,
 * it creates one condition per SharerBecomeConditionEnum value and inserts them first, so
 * selectList does not return an empty list.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.share.persistence.SharerBecomeConditionMapper;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SharerBecomeConditionService extends BaseService<SharerBecomeCondition> {

    @Autowired
    private SharerBecomeConditionMapper mapper;

    public List<SharerBecomeCondition> selectList(String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        // Sorting descending puts the highest sort value first; for seeded conditions, that is the
        // first enum value.
        criteria.orderBy("sort DESC");
        List<SharerBecomeCondition> list = selectList(criteria);
        if(list == null || list.size() == 0) {
            // Seeds the defaults the first time an app has no conditions; the method returns the
            // list that was built here.
            list = initCondition(appId);
        }
        return list;
    }

    public List<SharerBecomeCondition> selectListByIdArray(String[] idArray) {
        JpaCriteria criteria = JpaCriteria.builder();
        // Fetches the conditions whose id is in the given array, in no set order.
        criteria.in("id", idArray);
        return mapper.selectList(criteria);
    }

    private List<SharerBecomeCondition> initCondition(String appId) {
        List<SharerBecomeCondition> list = new ArrayList<>(3);
        // sort starts at the number of enum values and counts down, so three values get 3, 2 and
        // 1. That makes the descending sort in selectList return them in enum declaration order.
        int sort = SharerBecomeConditionEnum.values().length;
        // 初始化的条件共用同一个groupId
        String groupId = SequenceUtil.createUuid();

        for(SharerBecomeConditionEnum e : SharerBecomeConditionEnum.values()) {
            SharerBecomeCondition condition = new SharerBecomeCondition();
            BaseDomainUtil.initBaseDomain(condition, appId);
            condition.setCondition(e.value());
            condition.setContent(e.description());
            condition.setSort(sort--);
            condition.setGroupId(groupId);
            list.add(condition);
        }
        // All seeded conditions are inserted in one batch and share one groupId.
        mapper.insertBatch(list);
        return list;
    }

    @Override
    public CrudMapper<SharerBecomeCondition> getMapper() {
        return mapper;
    }
}
