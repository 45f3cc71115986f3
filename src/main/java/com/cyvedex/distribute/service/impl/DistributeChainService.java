/*
 * Builds, stores and queries DistributeChain rows, each tying a distributer to one upper
 * distributer at a level. create and createSystemVirtualChain only build objects in memory, and
 * join later persists a prepared chain list and link. Level 0 marks the system virtual upper, so
 * the Exclude queries require level > 0 while the Include ones keep it. The list queries also stop
 * at maxLevel. updateUpperDistributerByDistributerPhone finds a distributer through
 * DistributerService and rewrites the member's level-1 row to point at it.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributeChain;
import com.cyvedex.distribute.domain.DistributeLink;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.persistence.DistributeChainMapper;
import com.cyvedex.distribute.persistence.DistributeLinkMapper;
import com.cyvedex.distribute.service.IDistributeChainService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistributeChainService implements IDistributeChainService {

	private static final Logger log = LoggerFactory.getLogger(DistributeChainService.class);

	/**
	 * 最大分销层级
	 */
	public static final int maxLevel = 3;

	@Autowired
	private DistributeChainMapper distributeChainMapper;
	@Autowired
	private DistributeLinkMapper distributeLinkMapper;
	@Autowired
	private DistributerService distributerService;

	@Override
	public DistributeChain create(String distributerId, String upperDistributerId, int level, boolean isRoot) {
		DistributeChain chain = new DistributeChain();
		chain.setId(SequenceUtil.createUuid());
		chain.setCreateTime(new Date());
		chain.setDistributerId(distributerId);
		chain.setUpperDistributerId(upperDistributerId);
		chain.setUpperDistributerLevel(level);
		chain.setUpperDistributerIsRoot(isRoot);
		return chain;
	}

	@Override
	public DistributeChain createSystemVirtualChain(String distributerId, String virtualUpperDistributerId) {
		DistributeChain chain = new DistributeChain();
		chain.setId(SequenceUtil.createUuid());
		chain.setCreateTime(new Date());
		chain.setDistributerId(distributerId);
		chain.setUpperDistributerId(virtualUpperDistributerId);
		chain.setUpperDistributerIsRoot(false);
		chain.setUpperDistributerLevel(0);

		return chain;
	}

	@Override
	public void join(List<DistributeChain> chainList, DistributeLink link) {
		if(chainList != null) {
			distributeChainMapper.insertBatch(chainList);
		}
		if(link != null) {
			distributeLinkMapper.insert(link);
		}
	}

	@Override
	public List<DistributeChain> listUpperChainsIncludeSystemVirtualChain(String distributerId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.le("upperDistributerLevel", maxLevel)
				.orderBy("upperDistributerLevel asc");
		// Ascending level order puts the nearest upper first, e.g. levels 0, 1, 2, 3 in that
		// order.
		return distributeChainMapper.selectList(criteria);
	}

	@Override
	public List<DistributeChain> listUpperChainsExcludeSystemVirtualChain(String distributerId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.gt("upperDistributerLevel", 0)
				.le("upperDistributerLevel", maxLevel)
				.orderBy("upperDistributerLevel asc");
		return distributeChainMapper.selectList(criteria);
	}

	@Override
	public DistributeChain getNearestChainIncludeSystemVirtualChain(String distributerId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.orderBy("upperDistributerLevel asc");
		List<DistributeChain> list = distributeChainMapper.selectList(criteria);
		if(list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public DistributeChain getNearestChainExcludeSystemVirtualChain(String distributerId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.gt("upperDistributerLevel", 0)
				.orderBy("upperDistributerLevel asc");
		List<DistributeChain> list = distributeChainMapper.selectList(criteria);
		if(list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	@Transactional
	public Integer updateUpperDistributerByDistributerPhone(String memberId, String mobile, String appId) {
		Distributer distributer = distributerService.select(JpaCriteria.builder().eq("mobile", mobile).eq("appId", appId));
		if(distributer == null) {
			log.error("找不到手机号为{}的分销者", mobile);
			return 0;
		}
		log.error("找到分销者为{}", distributer.getId());
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", memberId)
				.eq("upperDistributerLevel", 1);
		// Only the direct level-1 row is touched; rows at levels 2 and 3 keep their old uppers.
		DistributeChain distributeChain = distributeChainMapper.select(criteria);
		// Writes only when the upper really changes, so rebinding to the same distributer, or a
		// member with no level-1 row, returns 0 without an update.
		if(distributeChain!=null && !distributeChain.getUpperDistributerId().equals(distributer.getId())) {
			distributeChain.setUpperDistributerId(distributer.getId());
			return distributeChainMapper.update(distributeChain);
		}
		return 0;
	}
}
