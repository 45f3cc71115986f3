/*
 * Manages bonus flow records, which are commission or payment entries tied to an order and a
 * member, with amounts held as ints. It builds pending ORDER flows from an OrderBonus, or settled
 * PAY flows. It reads flows through JpaCriteria queries and mapper pages, and sums amounts per
 * order, day, member or team. finish settles NEW flows: it has BonusService produce the matching
 * records, marks the flows SUCCESS and sends WeChat notices. cancelByOrderId cancels every flow of
 * an order and rolls back only those already settled, grouped per member.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.component.DistributeWxMsgTemplateTask;
import com.cyvedex.share.config.ShareConfig;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.enums.BonusFlowStatusEnum;
import com.cyvedex.share.enums.BonusFlowTypeEnum;
import com.cyvedex.share.model.OrderBonus;
import com.cyvedex.share.persistence.BonusFlowMapper;
import com.cyvedex.share.response.BonusFlowResponse;
import com.cyvedex.web.util.GuidGenerator;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusFlowService extends BaseService<BonusFlow> {

	/**
	 * FastDateFormat is thread-safe, so one shared instance serves every call. Its day pattern
	 * sets the one-day windows in sumAmountByDate and sumTeamAmount.
	 */
	static final FastDateFormat FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
	
	@Autowired
	private BonusFlowMapper mapper;
	
	@Autowired
	private DistributeConfigService distributeConfigService;
	
	@Autowired
	private ShareChainService shareChainService;
	
	@Autowired
	private BonusService bonusService;
	
	@Autowired
	private MemberLevelService memberLevelService;
	
	@Autowired
	private ShareConfigService shareConfigService;
	
	@Autowired
	private DistributeWxMsgTemplateTask distributeWxMsgTemplateTask;
	
	@Autowired
	private ShareConfig shareConfig;
	
	@Override
	public CrudMapper<BonusFlow> getMapper() {
		return mapper;
	}

	public List<BonusFlowResponse> pageFlows(Page page) {
		return mapper.pageFlows(page);
	}
	
	/**
	 * Sums the amounts of type 1 flows for the order, limited to one level when level is non-null.
	 * With no matching rows the SQL sum is null, and the method returns 0.
	 */
	public int selectOrderProfit(String orderId, Integer level) {
		JpaCriteria criteria = JpaCriteria.builder()
			.select("sum(amount)")
			.eq("type", 1)
			.eq("orderId", orderId);
		if(level != null) {
			criteria.eq("level", level);
		}
		Integer amount = super.select(criteria, Integer.class);
		return amount == null?0:amount;
	}
	
	public List<BonusFlow> selectListByOrderId(String orderId) {
		JpaCriteria criteria = JpaCriteria.builder()
			.eq("orderId", orderId);
		return mapper.selectList(criteria);
	}
	
	/**
	 * Sorts the ORDER flows of the order and level by createTime ascending and returns the
	 * earliest one. It returns null when there is none.
	 */
	public BonusFlow selectFirstOrderBonus(String orderId, int level) {
		JpaCriteria criteria = JpaCriteria.builder()
			.eq("orderId", orderId)
			.eq("level", level)
			.eq("type", BonusFlowTypeEnum.ORDER.id())
			.orderBy("createTime asc");
		
		List<BonusFlow> flowList = mapper.selectList(criteria);
		if(flowList != null && flowList.size() > 0) {
			return flowList.get(0);
		}
		return null;
	}
	
	public List<BonusFlow> page(Page page) {
		return mapper.page(page);
	}
	
	public List<Bootmap> pageForAdmin(Page page) {
	    return mapper.pageForAdmin(page);
    }
	
	public List<BonusFlow> myPage(Page page) {
		return mapper.myPage(page);
	}
	
	/**
	 * Builds an unsaved NEW flow of type 1. Its amount is the order amount times the configured
	 * share rate for the app and level, truncated by the int cast. For example, 999 × 0.1 = 99.9
	 * gives 99. Detail longer than 256 characters is cut to its first 256.
	 */
	public BonusFlow buildByOrderBonus(OrderBonus orderBonus) {
		int level = orderBonus.getLevel();
		BonusFlow flow = new BonusFlow();
		flow.setId(GuidGenerator.generate());
		flow.setCreateTime(new Date());
		flow.setAppId(orderBonus.getAppId());
		flow.setStoreId(orderBonus.getStoreId());
		flow.setIsDeleted(false);
		flow.setOrderAmount(orderBonus.getAmount());
		flow.setAmount((int)(orderBonus.getAmount() * distributeConfigService.getShareRate(orderBonus.getAppId(), level)));
		flow.setOrderId(orderBonus.getOrderId());
		flow.setType(1);
		flow.setLevel(level);
		flow.setMemberId(orderBonus.getMemberId());
		flow.setOrderMemberId(orderBonus.getOrderMemberId());
		flow.setStatus(BonusFlowStatusEnum.NEW.id());
		flow.setSourceType(orderBonus.getSourceType());
		String describe = orderBonus.getDetail();
		if(StringUtils.isNotBlank(describe) && describe.length() > 256) {
			flow.setDetail(describe.substring(0, 256));
		} else {
			flow.setDetail(describe);
		}
		
		return flow;
	}
	
	/**
	 * Builds an unsaved PAY flow that is already SUCCESS, with level 0, order amount 0 and no
	 * order member. It goes straight to a settled state, unlike the NEW flows from
	 * buildByOrderBonus.
	 */
	public BonusFlow buildForOrder(String orderId, String appId, String storeId, String memberId, int amount, String detail) {
		BonusFlow flow = new BonusFlow();
		flow.setId(GuidGenerator.generate());
		flow.setCreateTime(new Date());
		flow.setAppId(appId);
		flow.setStoreId(storeId);
		flow.setIsDeleted(false);
		flow.setOrderAmount(0);
		flow.setAmount(amount);
		flow.setOrderId(orderId);
		flow.setType(BonusFlowTypeEnum.PAY.id());
		flow.setLevel(0);
		flow.setMemberId(memberId);
		flow.setOrderMemberId(null);
		flow.setStatus(BonusFlowStatusEnum.SUCCESS.id());
		
		flow.setDetail(detail);
		return flow;
	}
	
	private BonusFlow initBonusFlow(String memberId, String orderMemberId, int level) {
		BonusFlow flow = new BonusFlow();
		flow.setMemberId(memberId);
		flow.setOrderMemberId(orderMemberId);
		flow.setLevel(level);
		return flow;
	}
	
	/**
	 * Runs in one transaction. Null or empty input returns 0. Only flows still NEW are settled, so
	 * flows already SUCCESS or CANCEL are skipped and never settled twice. The return value is the
	 * sum of the update counts.
	 */
	@Transactional
	public int finish(List<BonusFlow> flowList) {
		int rows = 0;
		if(flowList == null || flowList.size() <= 0) {
			return rows;
		}
		
		List<BonusFlow> bonusFlowList = new LinkedList<>();
		for(BonusFlow flow : flowList) {
			if(flow.getStatus() == BonusFlowStatusEnum.NEW.id()) {
				bonusFlowList.add(flow);
			}
		}
		// 产生记录
		bonusService.produceByFlowList(bonusFlowList);
		for(BonusFlow flow : bonusFlowList) {
			flow.setStatus(BonusFlowStatusEnum.SUCCESS.id());
			flow.setAwardTime(new Date());
			rows += mapper.update(flow);
		}
		
		// Notices go out only when at least one flow was settled in this call.
		if(bonusFlowList.size()>0) {
			// 发送微信通知
			distributeWxMsgTemplateTask.sendFinishBonusMsg(bonusFlowList);
		}	
		return rows;
	}
	
	/**
	 * Runs in one transaction. Every flow of the order becomes CANCEL, whatever its status was.
	 */
	@Transactional
	public void cancelByOrderId(String orderId) {
		List<BonusFlow> cancelFlowList = new LinkedList<>();
		JpaCriteria criteria = JpaCriteria.builder()
			.eq("orderId", orderId);
		List<BonusFlow> lists = mapper.selectList(criteria);
		if(lists != null && lists.size() > 0) {
			for(BonusFlow flow : lists) {
				if(flow.getStatus() == BonusFlowStatusEnum.SUCCESS.id()) {
					cancelFlowList.add(flow);
				}
				flow.setStatus(BonusFlowStatusEnum.CANCEL.id());
				mapper.update(flow);
			}
		}
		
		if(cancelFlowList.size() > 0) {
			// Groups the flows by memberId, so each rollBackByFlowList call receives the flows of
			// a single member.
			cancelFlowList.stream().collect(Collectors.groupingBy(BonusFlow::getMemberId)).values()
				.forEach(bonusService::rollBackByFlowList);
		}
	}
	
	/**
	 * Returns the ORDER flows of the order that are still NEW, which are the ones finish would
	 * settle.
	 */
	public List<BonusFlow> selectNewList(String orderId) {
		JpaCriteria jpaCriteria = JpaCriteria.builder()
				.eq("status", BonusFlowStatusEnum.NEW.id())
				.eq("type", BonusFlowTypeEnum.ORDER.id())
				.eq("orderId", orderId);
		return mapper.selectList(jpaCriteria);
	}

	public List<BonusFlow> selectByOrderId(String orderId) {
		JpaCriteria jpaCriteria = JpaCriteria.builder()
				.eq("orderId", orderId);
		return mapper.selectList(jpaCriteria);
	}
	
	public Bootmap groupByStatus(String memberId) {
		return mapper.groupByStatus(memberId);
	}
	
	public Bootmap groupByLevel(String memberId) {
		return mapper.groupByLevel(memberId);
	}
	
	public int sumTodayAmount(String memberId) {
		String date = FORMAT.format(new Date());
		return sumAmountByDate(memberId, date);
	}
	
	/**
	 * The window runs from the given yyyy-MM-dd day to the next day, with both bounds exclusive,
	 * over type 1 flows that are not deleted. The lenient Calendar carries the day across a year
	 * end. If the date cannot be parsed, the calendar keeps the current time, so the upper bound
	 * becomes tomorrow.
	 */
	public int sumAmountByDate(String memberId, String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(FORMAT.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
		String nextDate = FORMAT.format(calendar.getTime());
		
		JpaCriteria jpaCriteria = JpaCriteria.builder()
				.select("sum(amount) amount")
				.eq("memberId", memberId)
				.eq("type", 1)
				.eq("isDeleted", false)
				.gt("awardTime", date)
				.lt("awardTime", nextDate);
		Integer amount = super.select(jpaCriteria, Integer.class);
		return amount == null?0:amount;
	}
	
	/**
	 * Passes today and tomorrow as the start and end of the window for the member's team sum.
	 */
	public Bootmap sumTeamAmount(String memberId) {
		Calendar calendar = Calendar.getInstance();
		String startDate = FORMAT.format(calendar.getTime());
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
		String endDate = FORMAT.format(calendar.getTime());
		return mapper.sumTeamAmount(memberId, startDate, endDate);
	}
	
	public Integer sumTotalBonusByType(String memberId,int type){
	    Integer amount = mapper.sumTotalBonusByType(memberId, type);
	    return amount == null ? 0 : amount;
	}
	
	public List<Bootmap> sumTotalBonusByTypeAndParentIdList(List<String> list, int type){
	    return mapper.sumTotalBonusByTypeAndParentIdList(list, type);
    }
	
	public List<Bootmap> sumBlanceAndFrozenAmountByMemberIdList(List<String> list){
        return mapper.sumBlanceAndFrozenAmountByMemberIdList(list);
    }
	
	public List<Bootmap> sumPersonAndTeamProfitByOrderIdList(List<String> list){
        return mapper.sumPersonAndTeamProfitByOrderIdList(list);
    }
	
	public List<Bootmap> sumPersonAndTeamProfitByMemberIdList(List<String> list){
        return mapper.sumPersonAndTeamProfitByMemberIdList(list);
    }

	/**
	 * Builds one ORDER flow for each row from selectListToInitializtion and inserts them all in
	 * one batch. Each flow credits the constant parentId. A row with no memberLevel gets level 1
	 * at rate 0.20; a row with a memberLevel gets level 2 at rate 0.08, and the row's member
	 * becomes the order parent. A null totalAmount throws NullPointerException when it is unboxed.
	 */
	public void doInitializtion() {
	    Date now = new Date();
        List<Bootmap> lists = mapper.selectListToInitializtion();
        List<BonusFlow> flowList = new LinkedList<>();
        
        String parentId = "b71d230a33a34b5ba3f7b59f21335452";
        
        for(Bootmap boot : lists) {
            String name = boot.getString("name");
            String memberId = boot.getString("memberId");
            String appId = boot.getString("appId");
            String storeId = boot.getString("storeId");
            String orderId = boot.getString("orderId");
            boot.getInteger("chainLevel");
            Integer memberLevel = boot.getInteger("memberLevel");
            
            String orderParentId = parentId;
            double rate = 0.20;
            
            int level = 1;
            if(memberLevel != null) {
                level = 2;
                rate = 0.08;
                orderParentId = memberId;
            }
            
            boot.getInteger("amount").intValue();
            int orderAmount = boot.getInteger("totalAmount");
            
            Date createTime = boot.getDate("createTime");
            
            OrderBonus orderBonus = new OrderBonus();
            orderBonus.setMemberId(parentId);
            orderBonus.setAmount(orderAmount);
            orderBonus.setLevel(level);
            orderBonus.setOrderMemberId(memberId);
            orderBonus.setAppId(appId);
            orderBonus.setStoreId(storeId);
            orderBonus.setOrderId(orderId);
            orderBonus.setDetail(name);
            
            BonusFlow flow = buildByOrderBonus(orderBonus);
            flow.setCreateTime(createTime);
            // Overwrites the share-rate amount that buildByOrderBonus computed. An order total of
            // 1000 gives 200 at level 1, or 80 at level 2. The row's createTime also replaces the
            // build time.
            flow.setAmount((int)(orderAmount * rate));
            flow.setRate(rate);
            flow.setOrderParentId(orderParentId);
            
            flow.setUpdateTime(now);
            
            flowList.add(flow);
        }
        mapper.insertBatch(flowList);
	}
	
}
