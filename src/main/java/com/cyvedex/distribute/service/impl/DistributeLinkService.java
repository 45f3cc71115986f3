/*
 * Builds and finds DistributeLink rows, each recording one distributer and upper-distributer pair.
 * create only fills a fresh UUID and time in memory, and saving is left to the caller, e.g.
 * DistributeChainService.join.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributeLink;
import com.cyvedex.distribute.persistence.DistributeLinkMapper;
import com.cyvedex.distribute.service.IDistributeLinkService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributeLinkService implements IDistributeLinkService {

	@Autowired
	private DistributeLinkMapper distributeLinkMapper;
	
	@Override
	public DistributeLink create(String distributerId, String upperDistributerId) {
		DistributeLink link = new DistributeLink();
		link.setId(SequenceUtil.createUuid());
		link.setCreateTime(new Date());
		link.setDistributerId(distributerId);
		link.setUpperDistributerId(upperDistributerId);
		return link;
	}

	@Override
	public DistributeLink select(String distributerId, String upperDistributerId) {
		JpaCriteria criteria = JpaCriteria.builder()
				.eq("distributerId", distributerId)
				.eq("upperDistributerId", upperDistributerId);
		return distributeLinkMapper.select(criteria);
	}
	
	
}
