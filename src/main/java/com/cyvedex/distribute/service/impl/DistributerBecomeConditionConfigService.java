/*
 * Stores which become-distributer conditions each app uses. refresh replaces an app's whole config
 * in a transaction by deleting every row for the appId, then batch-inserting one row per given
 * condition id. selectConfig returns the stored conditions. When none are stored, it saves the
 * first listed condition as the default and returns it.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.distribute.domain.DistributerBecomeConditionConfig;
import com.cyvedex.distribute.persistence.DistributerBecomeConditionConfigMapper;
import com.cyvedex.util.BaseDomainUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistributerBecomeConditionConfigService {

	@Autowired
	private DistributerBecomeConditionConfigMapper mapper;
	@Autowired
	private DistributerBecomeConditionService distributerBecomeConditionService;
	
	@Transactional
	public void refresh(String appId, String[] conditionIdArray) {
		JpaCriteria criteria = JpaCriteria.builder().eq("appId", appId);
		mapper.delete(criteria);
		
		// Each array entry becomes its own row, so a duplicate condition id is inserted twice.
		List<DistributerBecomeConditionConfig> list = new ArrayList<>(conditionIdArray.length);
		for(String conditionId : conditionIdArray) {
			DistributerBecomeConditionConfig conditionConfig = new DistributerBecomeConditionConfig();
			BaseDomainUtil.initBaseDomain(conditionConfig, appId);
			conditionConfig.setConditionId(conditionId);
			list.add(conditionConfig);
		}
		mapper.insertBatch(list);
	}
	
	public List<DistributerBecomeCondition> selectConfig(String appId){
		List<DistributerBecomeCondition> list = mapper.selectConfig(appId);
		// 如果未配置，就默认选第一个条件并保存
		if(list == null || list.size() == 0) {
			list = distributerBecomeConditionService.selectList(appId);
			refresh(appId, new String[] {list.get(0).getId()});
			List<DistributerBecomeCondition> result = new ArrayList<>(1);
			result.add(list.get(0));
			return result;
		}else {
			return list;
		}
	}
}
