/*
 * Builds DistributeOpenIdLink objects that pair an openId with its upper openId and the given url.
 * create only fills a fresh UUID and time in memory, while storage and reads go through the
 * CrudService base with the mapper from getMapper.
 */
package com.cyvedex.distribute.service.impl;

import com.cyvedex.distribute.domain.DistributeOpenIdLink;
import com.cyvedex.distribute.persistence.DistributeOpenIdLinkMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributeOpenIdLinkService extends CrudService<DistributeOpenIdLink> {

	@Autowired
	private DistributeOpenIdLinkMapper distributeOpenIdLinkMapper;

	public DistributeOpenIdLink create(String openId, String upperOpenId, String url) {
		DistributeOpenIdLink link = new DistributeOpenIdLink();
		link.setId(SequenceUtil.createUuid());
		link.setCreateTime(new Date());
		link.setOpenId(openId);
		link.setUpperOpenId(upperOpenId);
		link.setUrl(url);
		return link;
	}

	@Override
	public CrudMapper<DistributeOpenIdLink> getMapper() {
		return distributeOpenIdLinkMapper;
	}
}
