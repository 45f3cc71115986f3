/*
 * Serves admin endpoints for bonus flow records on top of the generic CrudController, backed by
 * BonusFlowService. The paging endpoints fill a Page from request parameters and attach the result
 * list. testCharges saves a successful recharge flow and then credits bonus balances twice. The
 * first credit goes to the flow's own store and the second to the Bonus.TOTAL_ID row, so the
 * per-store balance and the total balance both grow by the flow amount.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.enums.BonusFlowStatusEnum;
import com.cyvedex.share.response.BonusFlowResponse;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.DistributeConfigService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.GuidGenerator;
import com.cyvedex.web.util.ParamUtils;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminBonusFlowController")
@RequestMapping("/api/admin/v1/bonusFlow")
public class BonusFlowController extends CrudController<BonusFlow> {
	@Autowired
	private BonusFlowService service;
	@Autowired
	private BonusService bonusService;

	@Autowired
	private DistributeConfigService distributeConfigService;

	/**
	 * Supplies the service that the inherited CRUD operations use.
	 */
	@Override
	public CrudService<BonusFlow> getService() {
		return service;
	}

	@GetMapping("/pageFlows")
	public RestResponse pageFlows(HttpServletRequest request) {
		Page page = buildPage(request);
		List<BonusFlowResponse> lists = service.pageFlows(page);
		page.setList(lists);

		return RestResponse.success(page);
	}

	// 按会员分页查询流水
	@GetMapping("/page")
	public RestResponse page(HttpServletRequest request) {
		String memberId = ParamUtils.getString(request, "memberId");
		Page page = buildPage(request);
		// Without a memberId the page is returned with no list attached, rather than listing flows
		// for every member.
		if (StringUtils.isNotBlank(memberId)) {
			page.put("memberId", memberId);
			List<Bootmap> lists = service.pageForAdmin(page);
			page.setList(lists);
		}

		return RestResponse.success(page);
	}

	// 测试充值
	@PostMapping("/testCharges")
	public void testCharges(BonusFlow flow, HttpServletRequest request) {
		// Fixed values mark this as a recharge flow with no order behind it: order amount zero,
		// order id "0", type 4, level 0 and no order member.
		flow.setId(GuidGenerator.generate());
		flow.setCreateTime(new Date());
		flow.setAppId(getAppId());
		flow.setIsDeleted(false);
		flow.setOrderAmount(0);
		flow.setOrderId("0");
		flow.setType(4);
		flow.setLevel(0);
		flow.setOrderMemberId(null);
		flow.setStatus(BonusFlowStatusEnum.SUCCESS.id());
		flow.setDetail("会员充值");

		// 保存流水
		service.insert(flow);

		// 处理分润
		handleBonus(flow);
		// The store id is overwritten only after the first credit, so the flow's own store is
		// credited first and then the total row.
		flow.setStoreId(Bonus.TOTAL_ID);
		handleBonus(flow);
	}

	// 对会员的分润进行处理
	private void handleBonus(BonusFlow flow) {
		// Finds the balance for the store and member pair. When one exists, the flow amount is
		// added to both the available and the cumulative amount; for example, 100 and 500 with a
		// flow of 30 become 130 and 530.
		Bonus bonus = bonusService.selectByStoreMember(flow.getStoreId(), flow.getMemberId());
		if (bonus != null) {
			// 已有余额记录
			bonus.setAmount(bonus.getAmount().intValue() + flow.getAmount().intValue());
			bonus.setTotalAmount(bonus.getTotalAmount().intValue() + flow.getAmount().intValue());
			bonusService.update(bonus);
		} else {
			// 尚无余额记录
			bonus = bonusService.buildBonus(flow);
			bonusService.insert(bonus);
		}
	}
}
