/*
 * Keeps the set of become-sharer conditions chosen for each app as config rows that reference
 * condition ids. Saving replaces the app's whole set. Reading with no saved set falls back to the
 * first available condition and stores it as the app's config.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.domain.SharerBecomeConditionConfig;
import com.cyvedex.share.persistence.SharerBecomeConditionConfigMapper;
import com.cyvedex.util.BaseDomainUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SharerBecomeConditionConfigService {

    @Autowired
    private SharerBecomeConditionConfigMapper mapper;

    @Autowired
    private SharerBecomeConditionService sharerBecomeConditionService;

    /**
     * Deleting all of the app's rows and then batch-inserting the new ids runs in one transaction,
     * so a failed insert also rolls back the delete.
     */
    @Transactional
    public void refresh(String appId, String[] conditionIdArray) {
        mapper.delete(JpaCriteria.builder().eq("appId", appId));
        List<SharerBecomeConditionConfig> list = new ArrayList<>(conditionIdArray.length);
        for(String conditionId : conditionIdArray){
            SharerBecomeConditionConfig conditionConfig = new SharerBecomeConditionConfig();
            BaseDomainUtil.initBaseDomain(conditionConfig, appId);
            conditionConfig.setConditionId(conditionId);
            list.add(conditionConfig);
        }
        mapper.insertBatch(list);
    }

    public List<SharerBecomeCondition> selectConfig(String appId) {
        List<SharerBecomeCondition> list = mapper.selectConfig(appId);
        // With no saved config, SharerBecomeConditionService.selectList supplies the conditions,
        // creating defaults if the app has none. The first one in sort-descending order is saved
        // and returned as a one-element list.
        if(list == null || list.size() == 0) {
            // 此处代码只会执行一次，因为初始化值以后一定不等于空。
            // 在sharerBecomeConditionService.selectList方法中进行了数据库初始化
            list = sharerBecomeConditionService.selectList(appId);
            // 默认取排序最前的条件
            refresh(appId, new String[]{list.get(0).getId()});
            List<SharerBecomeCondition> result = new ArrayList<SharerBecomeCondition>(1);
            result.add(list.get(0));
            return result;
        }
        return list;
    }

}
