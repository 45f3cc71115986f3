/*
 * Reads an app's become-conditions sorted by their sort field, and when the app has none, builds
 * one row per SharerBecomeConditionEnum constant, batch-inserts them and returns them. So the
 * first read for an app also writes its default set. The mapper also backs the inherited criteria
 * queries through getMapper.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerBecomeCondition;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.distribute.persistence.DistributerBecomeConditionMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributerBecomeConditionService extends BaseService<DistributerBecomeCondition> {
	
	@Autowired
	private DistributerBecomeConditionMapper mapper;

	public List<DistributerBecomeCondition> selectList(String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        criteria.orderBy("sort ASC");
        List<DistributerBecomeCondition> list = selectList(criteria);
        // A null or empty result leads to seeding; once rows exist, later calls return them
        // unchanged.
        if(list == null || list.size() == 0) {
        	list = initCondition(appId);
        }
        
        return list;
	}
	
	/**
	 * Unlike selectList(appId), this applies no appId filter, no ordering and no seeding, so an
	 * empty result is returned as is.
	 */
	public List<DistributerBecomeCondition> selectListByIdArray(String[] idArray) {
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.in("id", idArray);
		return mapper.selectList(criteria);
	}
	
	private List<DistributerBecomeCondition> initCondition(String appId) {
		// The capacity of 3 is only a size hint; the list grows to the number of enum constants.
		List<DistributerBecomeCondition> list = new ArrayList<>(3);
		int sort = 1;
		// One UUID is shared by every row seeded in this call, marking them as one set.
		String groupId = SequenceUtil.createUuid();
		for(SharerBecomeConditionEnum conditionEnum : SharerBecomeConditionEnum.values()) {
			DistributerBecomeCondition condition = new DistributerBecomeCondition();
			BaseDomainUtil.initBaseDomain(condition, appId);
			condition.setCondition(conditionEnum.value());
			condition.setContent(conditionEnum.description());
			// Sort numbers follow enum declaration order starting at 1, so three constants get 1,
			// 2 and 3, matching the "sort ASC" ordering used when reading.
			condition.setSort(sort ++);
			condition.setGroupId(groupId);
			list.add(condition);
		}
		// The rows are inserted before returning, so the next selectList call finds them instead
		// of seeding a duplicate set.
		mapper.insertBatch(list);
		return list;
	}
	
	@Override
	public CrudMapper<DistributerBecomeCondition> getMapper() {
		return this.mapper;
	}
}
