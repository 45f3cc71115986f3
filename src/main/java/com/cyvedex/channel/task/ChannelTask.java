/*
 * Links a member to the channel behind a referral code, asynchronously: it first records a link
 * row keyed by member, channel and code, then a chain row keyed by member and channel. Each row is
 * looked up before it is inserted, so repeated calls with the same code leave a single row of
 * each. A code that resolves to no channel code ends the call without writing anything.
 */
package com.cyvedex.channel.task;

import com.cyvedex.channel.domain.ChannelChain;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.domain.ChannelLink;
import com.cyvedex.channel.service.ChannelChainService;
import com.cyvedex.channel.service.ChannelCodeService;
import com.cyvedex.channel.service.ChannelLinkService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ChannelTask {

	@Autowired
	private ChannelCodeService channelCodeService;
	@Autowired
	private ChannelChainService channelChainService;
	@Autowired
	private ChannelLinkService channelLinkService;
	
	/**
	 * Spring runs this on its async executor when it is called through the bean proxy, so the
	 * caller does not wait for the lookups and inserts.
	 */
	@Async
	public void createChannelRelationship(String code,String memberId) {
		ChannelCode channelCode = channelCodeService.selectByCode(code);
		// 找不到对应的渠道码，原因可能是
		// 1.推荐码非法
		// 2.渠道码已被删除
		if (channelCode == null) return;
		String channelId = channelCode.getChannelId();
		// 注册渠道链路
		ChannelLink channelLink = channelLinkService.select(memberId, channelId, code);
		if (channelLink == null) {
			channelLink = ChannelLinkService.create(memberId, channelId, code);
			channelLinkService.insert(channelLink);
		}
		// 绑定渠道
		ChannelChain channelChain = channelChainService.select(memberId, channelId);
		// The chain is keyed only by member and channel. A second code for the same channel
		// therefore adds a new link row but keeps the chain that was created with the first code.
		if (channelChain == null) {
			channelChain = channelChainService.create(memberId, channelId, channelCode.getCode(), 1);
			channelChainService.insert(channelChain);
		}
	}
}
