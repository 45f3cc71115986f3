/*
 * Serves the admin share-member endpoints: paged member and fan lists with earnings added, an
 * Excel export, member or fan details, and a member's downline page. Each list endpoint works the
 * same way. It fetches one page from a service and collects the ids on that page. It then runs one
 * batch query per figure (parent nickname, order bonus, upgrade profit, team count), each keyed by
 * member id. Finally it writes the results back onto each row, using 0 when a batch returned
 * nothing for an id. The member details endpoint hands off to the fan lookup when no member id is
 * given.
 */
package com.cyvedex.share.controller.admin;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.base.util.FileUtil;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.domain.MemberLevelOrder;
import com.cyvedex.member.domain.MemberLogin;
import com.cyvedex.member.service.impl.MemberLevelOrderService;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.member.service.impl.MemberLoginService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.enums.BonusFlowTypeEnum;
import com.cyvedex.share.model.ShareMember;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.BonusWithdrawService;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.share.service.ShareMemberService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;
import com.cyvedex.wx.domain.WxFans;
import com.cyvedex.wx.service.WxFansService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminShareMemberController")
@RequestMapping("/api/admin/v1/shareMember")
public class MemberController extends CrudController<ShareMember> {
	private static final Logger logger = LoggerFactory.getLogger(MemberController.class);

	@Autowired
	private MemberService memberService;
	@Autowired
	private ShareChainService shareChainService;
	@Autowired
	private ShareMemberService shareMemberService;
	@Autowired
	private MemberLevelService memberLevelService;
	@Autowired
	private BonusService bonusService;
	@Autowired
	private BonusFlowService bonusFlowService;
	@Autowired
	private BonusWithdrawService bonusWithdrawService;
	@Autowired
	private MemberLevelOrderService memberLevelOrderService;
	@Autowired
	private MemberLoginService memberLoginService;

	@Autowired
	private WxFansService wxFansService;

	@Autowired
	private ShareLinkService shareLinkService;

	@Override
	public CrudService<ShareMember> getService() {
		return null;
	}

	/**
	 * 查看代理人
	 * @param request 请求
	 * @param response 响应
	 * @return RestResponse
	 */
	@GetMapping("/page")
	public RestResponse page(HttpServletRequest request, HttpServletResponse response) {
		// The same page object is passed to the service and is later filled with the enriched rows
		// to form the response.
		Page page = buildPage(request);
		List<ShareMember> lists = shareMemberService.page(page);
		if (lists != null && lists.size() > 0) {
			/**
			 * 先获取直属上级
			 */
			List<String> idList = new LinkedList<>();
			// Rows with a blank id are left out of every batch query below.
			for (ShareMember sm : lists) {
				if (StringUtils.isNotBlank(sm.getId())) {
					idList.add(sm.getId());
				}
			}
			// If no row has an id, the rows are returned as the service gave them, without the
			// default amounts.
			if (idList.size() > 0) {
				List<ShareMember> memberList = shareChainService.selectParentList(idList);
				Map<String, String> memberMap = new HashMap<>();
				if (memberList != null && memberList.size() > 0) {
					for (ShareMember m : memberList) {
						// putIfAbsent keeps the first parent nickname returned for a member id if
						// the service yields several rows for it.
						memberMap.putIfAbsent(m.getId(), m.getParentAppellation());
					}
				}
				/**
				 * 获取订单带来的收益
				 */
				Bootmap amountBoot = new Bootmap();
				List<Bootmap> amountList = bonusFlowService.sumTotalBonusByTypeAndParentIdList(idList,
						BonusFlowTypeEnum.ORDER.id());
				if (amountList != null && amountList.size() > 0) {
					for (Bootmap boot : amountList) {
						// Each aggregated row carries a memberId and its summed order bonus, which
						// are indexed here so the final loop can look them up.
						amountBoot.put(boot.getString("memberId"), boot.getInteger("amount"));
					}

				}
				/**
				 * 获取下线会员升级带来的升级分润收益
				 */
				Bootmap memberAmountBoot = new Bootmap();
				List<MemberLevelOrder> memberAmountList = memberLevelOrderService.selectMemberAmount(idList);
				if (memberAmountList != null && memberAmountList.size() > 0) {
					for (MemberLevelOrder order : memberAmountList) {
						// put overwrites, so if two orders come back for one member id, only the
						// pay amount of the later row is kept.
						memberAmountBoot.put(order.getMemberId(), order.getPayAmount());
					}

				}

				/**
				 * 最后统一赋默认值
				 */
				for (ShareMember sm : lists) {
					// A member with no parent row gets a null nickname, and one with no bonus or
					// upgrade row gets 0, through the getInteger default.
					sm.setParentAppellation(memberMap.get(sm.getId()));
					sm.setAmount(amountBoot.getInteger(sm.getId(), 0));
					// 状态会员分润
					sm.setMemberAmount(memberAmountBoot.getInteger(sm.getId(), 0));
				}
			}
		}
		page.setList(lists);
		return RestResponse.success(page);
	}

	/**
	 * 粉丝分页，不管是否是会员
	 * @param request 请求
	 * @param response 响应
	 * @return RestResponse
	 */
	@GetMapping("/pageFans")
	public RestResponse pageFans(HttpServletRequest request, HttpServletResponse response) {
		Page page = buildPage(request);
		// Same as page, but fans without a member account are listed too and the parent nickname is
		// not looked up, so parentAppellation stays as the service returned it.
		List<ShareMember> lists = shareMemberService.pageFans(page);
		// Uses the same batch enrichment as page, minus the parent lookup.
		if (lists != null && lists.size() > 0) {
			List<String> idList = new LinkedList<>();
			for (ShareMember sm : lists) {
				if (StringUtils.isNotBlank(sm.getId())) {
					idList.add(sm.getId());
				}
			}
			if (idList.size() > 0) {

				/**
				 * 获取订单带来的收益
				 */
				Bootmap amountBoot = new Bootmap();
				List<Bootmap> amountList = bonusFlowService.sumTotalBonusByTypeAndParentIdList(idList,
						BonusFlowTypeEnum.ORDER.id());
				if (amountList != null && amountList.size() > 0) {
					for (Bootmap boot : amountList) {
						amountBoot.put(boot.getString("memberId"), boot.getInteger("amount"));
					}

				}
				/**
				 * 获取下线会员升级带来的升级分润收益
				 */
				Bootmap memberAmountBoot = new Bootmap();
				List<MemberLevelOrder> memberAmountList = memberLevelOrderService.selectMemberAmount(idList);
				if (memberAmountList != null && memberAmountList.size() > 0) {
					for (MemberLevelOrder order : memberAmountList) {
						memberAmountBoot.put(order.getMemberId(), order.getPayAmount());
					}
				}

				/**
				 * 最后统一赋默认值
				 */
				for (ShareMember sm : lists) {

					// Ids missing from either batch default to 0, the same as in page.
					sm.setAmount(amountBoot.getInteger(sm.getId(), 0));
					// 状态会员分润
					sm.setMemberAmount(memberAmountBoot.getInteger(sm.getId(), 0));
				}
			}
		}
		page.setList(lists);
		return RestResponse.success(page);
	}

	/**
	 * 导出列表
	 * @param request 请求
	 * @param response 响应
	 */
	@GetMapping("/export")
	public void export(HttpServletRequest request, HttpServletResponse response) {
		// The pattern drops trailing zeros. For example, 12345 / 100 gives "123.45" and 1200 / 100
		// gives "12".
		DecimalFormat moneyFormat = new DecimalFormat("0.##");
		// 设置列
		List<ExcelExportEntity> entity = new ArrayList<>();
		entity.add(new ExcelExportEntity("会员手机号", "mobile", 20));
		entity.add(new ExcelExportEntity("微信昵称", "appellation", 20));
			entity.add(new ExcelExportEntity("等级", "levelName", 20));
		entity.add(new ExcelExportEntity("上级", "parentAppellation", 20));
		entity.add(new ExcelExportEntity("收益", "profit", 20));
		entity.add(new ExcelExportEntity("个人收益", "personProfit", 20));
		entity.add(new ExcelExportEntity("团队收益", "teamProfit", 20));
		entity.add(new ExcelExportEntity("余额", "blanceAmount", 20));
		// 设置数据
		List<Map<String, Object>> dataList = new ArrayList<>();
		// The loop reads pages of 100 starting at page 1, with counting turned off, and stops at
		// the first empty page. Every matching row is therefore held in dataList before the
		// workbook is built.
		int pageNum = 1;
		Page page = buildPage(request);
		while (true) {
			page.setPageSize(100);
			page.setPageNum(pageNum++);
			page.setCount(false);
			List<ShareMember> lists = shareMemberService.page(page);
			if (lists == null || lists.size() == 0) {
				break;
			}
			// Unlike page, ids are collected here without a blank check.
			List<String> idList = lists.stream().map(ShareMember::getId).collect(Collectors.toList());
			List<ShareMember> memberList = shareChainService.selectParentList(idList);
			Map<String, String> memberMap = new HashMap<>();
			if (memberList != null && memberList.size() > 0) {
				for (ShareMember m : memberList) {
					memberMap.putIfAbsent(m.getId(), m.getParentAppellation());
				}
			}
			/**
			 * 获取个人和团队收益
			 */
			Map<String, Bootmap> profitMap = new HashMap<>();
			// A single batch returns the personal profit, team profit and balance for each member
			// on this page, keyed by memberId.
			List<Bootmap> profitFlowList = bonusFlowService.sumPersonAndTeamProfitByMemberIdList(idList);
			if (profitFlowList != null && profitFlowList.size() > 0) {
				for (Bootmap boot : profitFlowList) {
					profitMap.put(boot.getString("memberId"), boot);
				}
			}
			for (ShareMember sm : lists) {
				String memberId = sm.getId();
				sm.setParentAppellation(memberMap.get(sm.getId()));
				Map<String, Object> map = new HashMap<>();
				map.put("mobile", sm.getMobile());
				map.put("appellation", sm.getAppellation());
				map.put("levelName", sm.getLevelName());
				map.put("parentAppellation", sm.getParentAppellation());
				Bootmap profitBoot = profitMap.get(memberId);
				// When a member has no profit row, the four money keys are never put, so those
				// cells stay empty in the sheet.
				if (profitBoot != null) {
					int personProfit = profitBoot.getInteger("personProfit", 0);
					int teamProfit = profitBoot.getInteger("teamProfit", 0);
					int blanceAmount = profitBoot.getInteger("blanceAmount", 0);
					// Total profit is personal plus team. For example, 300 + 450 = 750, which is
					// written as "7.5".
					int profit = personProfit + teamProfit;
					map.put("profit", moneyFormat.format(profit / 100.0f));
					map.put("personProfit", moneyFormat.format(personProfit / 100.0f));
					map.put("teamProfit", moneyFormat.format(teamProfit / 100.0f));
					map.put("blanceAmount", moneyFormat.format(blanceAmount / 100.0f));
				}
				dataList.add(map);
			}
		}
		// Row maps are matched to the columns defined above by their keys, such as "mobile" and
		// "profit".
		Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(null, "会员明细"), entity, dataList);
		FileUtil.downLoadExcel("会员明细表.xls", response, workbook);
	}

	/**
	 * 获取详细信息
	 * @param request 请求
	 * @param response 响应
	 * @return RestResponse
	 */
	@GetMapping("/get")
	public RestResponse get(String id, HttpServletRequest request, HttpServletResponse response) {
		// openId is only used when no member id is given.
		String openId = ParamUtils.getString(request, "openId");
		/* 查询粉丝的时候 */
			if (StringUtils.isBlank(id)) {
				// With a blank id, the request is answered as a fan lookup by openId and never
				// reaches the member queries.
				return getByFans(openId, request, response);
			}
		/* 查询会员的时候 */
		Member member = memberService.selectById(id);
		// The member must be found here, because member.getId() is called further down.
		Shift.throwsIfNull(member, "会员不存在");

		/**
		 * 获取会员的上级
		 */
		Member parent = shareChainService.selectParent(id);

		/**
		 * 会员的佣金
		 */
		Bonus bonus = bonusService.selectByMember(id);
		/**
		 * 总佣金
		 */
		int bonusAmount = bonusFlowService.sumTotalBonusByType(id, BonusFlowTypeEnum.ORDER.id());
		/**
		 * 提现佣金
		 */
		int withdrawAmount = bonusWithdrawService.sumTotalWithdrawAmount(id);
		/**
		 * 获取登录时间
		 */
		MemberLogin login = memberLoginService.selectByMember(member.getId());

		// A member with no Bonus row reports a balance of 0.
		Optional<Bonus> bonusOps = Optional.ofNullable(bonus);
		int balanceAmount = bonusOps.map(Bonus::getAmount).orElse(0);

		Map<String, Object> res = new LinkedHashMap<>();
		res.put("id", member.getId());
		res.put("name", member.getName());
		res.put("headImage", member.getHeadImage());
		res.put("number", member.getNumber());
		res.put("mobile", member.getMobilePhoneNumber());
		res.put("appellation", member.getAppellation());
		res.put("isFrozen", member.getIsFrozen());
		// An empty string stands in for a missing parent or login record, so the map never holds
		// null for these keys.
		res.put("parentAppellation", parent != null ? parent.getAppellation() : "");//上级昵称
		res.put("bonusAmount", bonusAmount);//累计收益
		res.put("balanceAmount", balanceAmount);//可用余额
		res.put("withdrawAmount", withdrawAmount);//已提现
		res.put("createTime", member.getCreateTime());
		res.put("lastLoginTime", login != null ? login.getCreateTime() : "");
		return RestResponse.success(res);
	}

	/**
	 * 获取粉丝的详情
	 */
	@GetMapping("/getByFans")
	public RestResponse getByFans(String openId, HttpServletRequest request, HttpServletResponse response) {
		/* 查询粉丝 */
		WxFans wxFans = wxFansService.selectById(openId);
		Shift.throwsIfNull(wxFans, "粉丝不存在");

		/* 粉丝的上级 */
		ShareLink shareLink = shareLinkService.selectByMemberId(wxFans.getId(), getAppId());
		// A fan's parent is found through the share link stored under the fan's id for the current
		// app, and then by looking up the link's parentId as a fan.
		WxFans parent = null;
		if (shareLink != null) {
			parent = wxFansService.selectById(shareLink.getParentId());
		}

		/* 粉丝等级 */
		MemberLevel shareLevel = memberLevelService.selectByLevel(0);

		// Fans are shown with the level stored under number 0 and no earnings.
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("headImage", wxFans.getHeadImage());//头像
		res.put("appellation", wxFans.getAppellation());//昵称
		// The frozen flag and the three money fields are fixed values, not looked up.
		res.put("isFrozen", false);
		res.put("parentAppellation", parent != null ? parent.getAppellation() : "");//上级昵称
		res.put("levelName", shareLevel != null ? shareLevel.getName() : "");//等级
		res.put("levelIconUrl", shareLevel != null ? shareLevel.getIconUrl() : "");//等级图标
		res.put("bonusAmount", 0);//累计收益
		res.put("balanceAmount", 0);//可用余额
		res.put("withdrawAmount", 0);//已提现
		// createTime is filled from the fan record's update time.
		res.put("createTime", wxFans.getUpdateTime());
		return RestResponse.success(res);
	}

	@GetMapping("/myPageWithMember")
	public RestResponse myPageWithMember(HttpServletRequest request) {
		// A memberId is added to the query only when it is non-blank.
		String memberId = ParamUtils.getString(request, "memberId");
		Page page = buildPage(request);
		if(StringUtils.isNotBlank(memberId)) {
			page.put("memberId", memberId);			
		}
		List<Bootmap> lists = shareChainService.pageMyMemberListWithMemberForAdmin(page);
		if(lists != null && lists.size() > 0) {
			//获取id列表
			List<String> idList = lists.stream().map(e -> e.getString("id")).collect(Collectors.toList());
			// These maps stay empty unless filled, so missing ids fall back to 0 in the final
			// loop.
			Bootmap countBoot = new Bootmap();
			Bootmap amountBoot = new Bootmap();
			// Team counts are queried only when the request's isMember value is 1. Otherwise
			// userCount is 0 on every row.
			if(page.getInteger("isMember", 0) == 1) {
				List<Bootmap> countList = shareChainService.countTeamUserByParentIdList(idList);
				if(countList != null && countList.size() > 0) {
					for(Bootmap boot: countList) {
						countBoot.put(boot.getString("memberId"), boot.getInteger("teamCount"));
					}
				}
			}
			// Order bonus totals are always fetched, whatever the isMember value.
			List<Bootmap> amountList = bonusFlowService.sumTotalBonusByTypeAndParentIdList(idList, BonusFlowTypeEnum.ORDER.id());
			if(amountList != null && amountList.size() > 0) {
				for(Bootmap boot: amountList) {
					amountBoot.put(boot.getString("memberId"), boot.getInteger("amount"));
				}
			}
			
			
			//获取完之后设置团队人数和总收益
			for(Bootmap boot: lists) {
				// Each row gets userCount and totalAmount keyed by its "id" value, defaulting to
				// 0.
				boot.put("userCount", countBoot.getInteger(boot.getString("id"), 0));
				boot.put("totalAmount", amountBoot.getInteger(boot.getString("id"), 0));
			}
		}
		page.setList(lists);
		return RestResponse.success(page);
	}
}
