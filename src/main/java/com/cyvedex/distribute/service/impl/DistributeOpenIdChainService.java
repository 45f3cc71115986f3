/*
 * Keeps the openId-based distribution chain: each DistributeOpenIdChain row ties an openId to an
 * upper openId at a level. Level 0 is the system virtual upper, and each row also stores a url.
 * The factory methods only build objects, and storage goes through the CrudService base via
 * getMapper. Lookups return the real level-1 upper, the nearest upper, or the uppers up to
 * DistributeChainService.maxLevel. The two page methods first read a page of level-1 openIds. They
 * then fill in profile and commission data from separate queries, matched back by openId through
 * maps.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.DistributeOpenIdChain;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.enums.DistributerCommissionStatusEnum;
import com.cyvedex.distribute.enums.DistributerStatusEnum;
import com.cyvedex.distribute.model.response.DistributerCustomersWebPageResponse;
import com.cyvedex.distribute.model.response.DistributerFriendsWebPageResponse;
import com.cyvedex.distribute.persistence.DistributeOpenIdChainMapper;
import com.cyvedex.distribute.persistence.DistributerCommissionMapper;
import com.cyvedex.distribute.persistence.DistributerMapper;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributeOpenIdChainService extends CrudService<DistributeOpenIdChain> {

	@Autowired
	private DistributeOpenIdChainMapper mapper;
	@Autowired
	private MemberAccountService memberAccountService;
	@Autowired
	private DistributerMapper distributerMapper;
	@Autowired
	private DistributerCommissionMapper distributerCommissionMapper;

	/**
	 * Returns an unsaved row with a fresh UUID and the current time; level and isRoot are stored
	 * as given, with no range check.
	 */
	public DistributeOpenIdChain create(String openId, String upperOpenId, int level, boolean isRoot, String url) {
		DistributeOpenIdChain chain = new DistributeOpenIdChain();
		chain.setId(SequenceUtil.createUuid());
		chain.setCreateTime(new Date());
		chain.setOpenId(openId);
		chain.setUpperOpenId(upperOpenId);
		chain.setUpperDistributerLevel(level);
		chain.setUpperDistributerIsRoot(isRoot);
		chain.setUrl(url);
		return chain;
	}

	/**
	 * 创建一个系统虚拟上级
	 * @param openId
	 * @param virtualUpperDistributerId
	 * @return
	 */
	public DistributeOpenIdChain createSystemVirtualChain(String openId, String virtualUpperDistributerId) {
		DistributeOpenIdChain chain = new DistributeOpenIdChain();
		chain.setId(SequenceUtil.createUuid());
		chain.setCreateTime(new Date());
		chain.setOpenId(openId);
		chain.setUpperOpenId(virtualUpperDistributerId);
		chain.setUpperDistributerIsRoot(false);
		chain.setUpperDistributerLevel(0);
		chain.setUrl(null);
		return chain;
	}

	/**
	 * 获取真实一级上级openId，需要一级上级分销者点击的链接进入，其他方式加上的上级都不是真实的一级上级
	 * @param openId
	 * @return
	 */
	public String getRealUpperOpenId(String openId) {
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.eq("openId", openId);
		criteria.eq("upperDistributerLevel", 1);
		// A single-row select on level 1 only, so the level-0 virtual upper is never returned
		// here.
		DistributeOpenIdChain chain = mapper.select(criteria);
		if (chain != null)
			return chain.getUpperOpenId();
		else
			return null;
	}

	/**
	 * 获取最近的上级openId，包含系统虚拟上级
	 * @param openId
	 * @return
	 */
	public String getUpperOpenId(String openId) {
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.eq("openId", openId);
		// The filter keeps levels 0 and 1, and ascending order puts level 0 first, so when both
		// exist the virtual upper is returned rather than the real one.
		criteria.le("upperDistributerLevel", 1);
		criteria.orderBy("upperDistributerLevel ASC");
		List<DistributeOpenIdChain>list = mapper.selectList(criteria);
		if (list != null && list.size()>0)
			return list.get(0).getUpperOpenId();
		else
			return null;
	}

	/**
	 * Goes from openId to member account to member id, then loads the distributer by that same id.
	 * Returns false when either lookup finds nothing or when the status is not AUDITED.
	 */
	public boolean isAuditedDistributerId(String openId, String appId){
		MemberAccount account = memberAccountService.selectByUsername(openId, appId);
		if(account != null){
			String memberId = account.getMemberId();
			Distributer distributer = distributerMapper.selectById(memberId);
			if(distributer != null){
				return StringUtil.equals(distributer.getStatus(), DistributerStatusEnum.AUDITED.value());
			}
		}
		return false;
	}

	/**
	 * 获取三级以内的上级链，不包含系统虚拟上级
	 * @return
	 */
	public List<DistributeOpenIdChain> listUpperChainsExcludeSystemVirtualChain(String openId) {
		JpaCriteria criteria = JpaCriteria.builder();
		criteria.eq("openId", openId);
		criteria.gt("upperDistributerLevel", 0);
		// Level 0 is excluded and levels above maxLevel are cut off, so with maxLevel 3 at most
		// levels 1, 2 and 3 are listed, nearest first.
		criteria.le("upperDistributerLevel", DistributeChainService.maxLevel).orderBy("upperDistributerLevel ASC");

		return mapper.selectList(criteria);
	}

	/**
	 * 获取好友列表
	 * @param name
	 * @param openId
	 * @param showCommission
	 * @param page
	 * @return
	 */
	public List<DistributerFriendsWebPageResponse> selectFriendsPage(String name, String openId, String distributerId,
			boolean showCommission,int accountType,
			Page page) {
		// The Page map carries the query parameters to the mapper; level 1 restricts the page to
		// direct friends of openId.
		int level = 1;
		page.put("level", level);
		page.put("openId", openId);
		page.put("accountType", accountType);
		// The name is wrapped in % for a contains match, e.g. "li" becomes "%li%"; a blank name
		// adds no filter.
		if (StringUtil.isNotBlank(name))
			page.put("name", new StringBuilder("%").append(name).append("%").toString());

		// Paging happens only in this first query; the second loads profile data just for the
		// openIds on this page.
		List<DistributerFriendsWebPageResponse> openIdList = mapper.selectFriendsOpenIdPage(page);
		if(openIdList != null && openIdList.size() > 0) {
			
			List<DistributerFriendsWebPageResponse> friends = mapper.selectFriendsPage(openIdList);
			// Indexes profiles by openId so each page entry can be matched in one map lookup.
			Map<String,DistributerFriendsWebPageResponse> friendsMap = new HashMap<>();
			for(DistributerFriendsWebPageResponse friend : friends) {
				friendsMap.put(friend.getOpenId(), friend);
			}
			Map<String,Integer> commissionMap = new HashMap<>();
			// Commission is read only on request, counting FINISH and ONGOING records of type
			// distributer that belong to distributerId.
			if(showCommission) {
				String type = "distributer";
				String[] statusArray = {DistributerCommissionStatusEnum.FINISH.value(),DistributerCommissionStatusEnum.ONGOING.value()};
				List<DistributerFriendsWebPageResponse> commissionList = distributerCommissionMapper.selectCustomerCommission(openIdList, statusArray, distributerId, type);
				if(commissionList != null && commissionList.size() > 0) {
					for(DistributerFriendsWebPageResponse r : commissionList) {
						commissionMap.put(r.getOpenId(), r.getCommission());
					}
				}
			}
			
			for(DistributerFriendsWebPageResponse openIdResponse : openIdList) {
				String friendOpenId = openIdResponse.getOpenId();
				DistributerFriendsWebPageResponse friend = friendsMap.get(friendOpenId);
				// An openId with no profile row gets the appellation 游客 and keeps no image or
				// registration time.
				if(friend == null) {
					openIdResponse.setAppellation("游客");
				}else {
					openIdResponse.setAppellation(friend.getAppellation());
					openIdResponse.setHeadImage(friend.getHeadImage());
					openIdResponse.setRegistTime(friend.getRegistTime());
				}
				Integer commission = commissionMap.get(friendOpenId);
				// A missing commission becomes 0, so with showCommission false every entry shows
				// 0.
				commission = commission == null ? 0 : commission;
				openIdResponse.setCommission(commission);
			}
			
			return openIdList;
		}
		// Reached when the first query returns null or an empty page, which is passed back
		// unchanged.
		return openIdList;
	}

	/**
	 * 获取客户列表
	 * @param name
	 * @param openId
	 * @param showCommission
	 * @param page
	 * @return
	 */
	public List<DistributerCustomersWebPageResponse> selectCustomersPage(String name, String openId, String distributerId,
			boolean showCommission,int accountType,
			Page page) {
		// Same flow as selectFriendsPage but with the page from selectCustomersOpenIdPage;
		// profiles come from the same selectFriendsPage query.
		int level = 1;
		page.put("level", level);
		page.put("openId", openId);
		page.put("accountType", accountType);
		if (StringUtil.isNotBlank(name))
			page.put("name", new StringBuilder("%").append(name).append("%").toString());

		List<DistributerCustomersWebPageResponse> responseList = mapper.selectCustomersOpenIdPage(page);
		if(responseList != null && responseList.size() > 0) {
			List<DistributerFriendsWebPageResponse> customers = mapper.selectFriendsPage(responseList);

			Map<String,DistributerFriendsWebPageResponse> customersMap = new HashMap<>();
			for(DistributerFriendsWebPageResponse customer : customers) {
				customersMap.put(customer.getOpenId(), customer);
			}

			Map<String,Integer> commissionMap = new HashMap<>();
			if(showCommission) {
				String type = "distributer";
				String[] statusArray = {DistributerCommissionStatusEnum.FINISH.value(),DistributerCommissionStatusEnum.ONGOING.value()};
				List<DistributerFriendsWebPageResponse> commissionList = distributerCommissionMapper.selectCustomerCommission(responseList, statusArray, distributerId, type);
				if(commissionList != null && commissionList.size() > 0) {
					for(DistributerFriendsWebPageResponse r : commissionList) {
						commissionMap.put(r.getOpenId(), r.getCommission());
					}
				}
			}

			for(DistributerCustomersWebPageResponse response : responseList) {
				String customerOpenId = response.getOpenId();
				DistributerFriendsWebPageResponse customer = customersMap.get(customerOpenId);
				// Unlike the friends list, no registration time is copied for customers.
				if(customer == null) {
					response.setAppellation("游客");
				}else {
					response.setAppellation(customer.getAppellation());
					response.setHeadImage(customer.getHeadImage());
				}
				Integer commission = commissionMap.get(customerOpenId);
				commission = commission == null ? 0 : commission;
				// For customers the commission is stored in amount rather than commission.
				response.setAmount(commission);
			}

			return responseList;
		}
		return responseList;
	}

	/**
	 * 获取一级好友数量
	 * @param distributerOpenId
	 * @return
	 */
	public int sumFriendQuantity(String distributerOpenId) {
		int level = 1;
		// Counts level-1 friends only, and a null count from the mapper becomes 0.
		Integer friendQuantity = mapper.sumFriendQuantity(distributerOpenId,level);
		friendQuantity = friendQuantity == null ? 0 : friendQuantity;
		return friendQuantity;
	}

	@Override
	public CrudMapper<DistributeOpenIdChain> getMapper() {
		return mapper;
	}
}
