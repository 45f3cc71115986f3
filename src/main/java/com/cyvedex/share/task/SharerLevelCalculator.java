/*
 * Raises a sharer's level in the background from one of two measures: the number of distance-one
 * friends (expired links included) or the total promoted order amount recorded as sharer
 * commissions. Both methods load the app's upgrade conditions for their goal type and read the
 * sharer's current level. They then walk the conditions in the order returned and store the first
 * higher level whose goal is met. If no conditions exist, or the open id has no account, the call
 * logs an error and returns.
 */
package com.cyvedex.share.task;

import com.cyvedex.distribute.enums.DistributerCommissionTypeEnum;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.enums.SharerLevelConditionGoalTypeEnum;
import com.cyvedex.share.model.response.SharerLevelAdminGetResponse;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.share.service.SharerLevelConditionService;
import com.cyvedex.share.service.SharerService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SharerLevelCalculator {
	
	@Autowired
	private MemberAccountService memberAccountService;
	@Autowired
	private SharerService sharerService;
	@Autowired
	private ShareOpenIdChainService shareOpenIdChainService;
	@Autowired
	private SharerLevelConditionService sharerLevelConditionService;
	@Autowired
	private DistributerCommissionService distributerCommissionService;
	
	private Logger logger = LoggerFactory.getLogger(SharerLevelCalculator.class);
	
	/**
	 * 计算分享者等级
	 * 分享者升级依据是团队人数，所以这里需要查询存在距离为1的friend个数计算升级
	 */
	@Async
	public void calculateSharerLevelByBinding(String sharerOpenId, String appId) {
		String goalType = SharerLevelConditionGoalTypeEnum.FRIENDS_QUANTITY.value();
		List<SharerLevelAdminGetResponse> conditionList = sharerLevelConditionService.selectByGoal(goalType, appId);
		if(conditionList == null || conditionList.size() == 0){
			logger.error("不存在团队人数条件的升级");
			return;
		}
		
		// The open id is used as the account username, and the account's member id serves as the
		// sharer id.
		MemberAccount account = memberAccountService.selectByUsername(sharerOpenId, appId);
		if(account == null) {
			logger.error("不存在微信账号");
			return;
		}
		
		String sharerId = account.getMemberId();
		Sharer sharer = sharerService.selectById(sharerId);
		//当前等级
		int level = sharer.getLevel();
		//当前好友数量
		int friendsQuantity = shareOpenIdChainService.sumLevel1FriendIncludeExpired(sharerOpenId);
		// Only levels above the current one count, and the break stops at the first that
		// qualifies. For example, at level 1 with 12 friends and conditions listed as level 2
		// (goal 5) then level 3 (goal 10), the sharer moves to level 2 only.
		for(SharerLevelAdminGetResponse condition : conditionList){
			int conditionLevel = condition.getLevel();
			if(conditionLevel > level){
				int goalQuantity = condition.getGoalQuantity();
				/****** 经过升级条件判断，当前用户满足升级条件 ******/
				if(friendsQuantity >= goalQuantity){
					// A fresh object carrying just the id, update time and new level is passed, so
					// the update is built only from those values.
					Sharer param = new Sharer();
					param.setId(sharerId);
					param.setUpdateTime(new Date());
					param.setLevel(conditionLevel);
					sharerService.updateSelective(param);
					logger.error(sharer.getName() + "已升到" + conditionLevel + "级");
					break;
				}
			}
		}
	}
	
	/**
	 * 计算分享者等级
	 * 这里需要从分享者角度累计推广订单金额
	 */	
	@Async
	public void calculateSharerLevelByCommission(String sharerId, String appId) {
		String goalType = SharerLevelConditionGoalTypeEnum.ORDER_AMOUNT.value();
		List<SharerLevelAdminGetResponse> conditionList = sharerLevelConditionService.selectByGoal(goalType, appId);
		if(conditionList == null || conditionList.size() == 0){
			logger.error("不存在推广订单金额条件的升级");
			return;
		}
		
		Sharer sharer = sharerService.selectById(sharerId);
		//当前等级
		int level = sharer.getLevel();
		// Only commissions of the sharer type add to the amount.
		String type = DistributerCommissionTypeEnum.SHARER.value();
		//累计推广订单金额为分
		int orderAmount = distributerCommissionService.sumCustomerOrderAmount(sharerId, type);
		for(SharerLevelAdminGetResponse condition : conditionList){
			int conditionLevel = condition.getLevel();
			if(conditionLevel > level){
				int goalQuantity = condition.getGoalQuantity();
				/****** 经过升级条件判断，当前用户满足升级条件 ******/
				if(orderAmount >= goalQuantity * 100){
					Sharer param = new Sharer();
					param.setId(sharerId);
					param.setUpdateTime(new Date());
					param.setLevel(conditionLevel);
					sharerService.updateSelective(param);
					logger.error(sharer.getName() + "已升到" + conditionLevel + "级");
					break;
				}
			}
		}
		
	}
}
