/*
 * Admin endpoints for the sharers of the caller's app: paged listings, an Excel export, a platform
 * audit page, batch approve and refuse, and a detail view. The V2 listing and the export run the
 * same query and then two enrichment passes, customer count and commission, which fill in the
 * returned rows in place. Approve and refuse take comma-separated ids and update each sharer that
 * is not already in the target status. They reply with a count and the names of those skipped. The
 * detail view needs the sharer to have an openId, because the customer count is keyed by it.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.distribute.component.DistributerRegistComponent;
import com.cyvedex.distribute.enums.SharerAuditStatusEnum;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.service.impl.WalletService;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.model.response.SharerAdminGetResponse;
import com.cyvedex.share.model.response.SharerAdminPageResponse;
import com.cyvedex.share.model.response.SharerAdminPageResponseV2;
import com.cyvedex.share.model.response.SharerPlatformAuditResponse;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.share.service.SharerFriendsService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.util.excel.ExcelBook;
import com.cyvedex.util.excel.ExcelSheet;
import com.cyvedex.validation.constraints.NotBlankAndLength;
import com.cyvedex.validation.constraints.PositiveInteger;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController("adminSharerController")
public class SharerController extends SimpleController{
	
	@Autowired
	private SharerService service;
	@Autowired
	private WalletService walletService;
	@Autowired
	private MemberService memberService;
	@Autowired
	private ShareOpenIdChainService shareOpenIdChainService;
	@Autowired
	private DistributerRegistComponent distributerRegistComponent;
	@Autowired
	private DistributerCommissionService distributerCommissionService;
	@Autowired
	private SharerFriendsService sharerFriendsService;
	
	@GetMapping("/api/admin/v1/sharer/page")
	public RestResponse selectPage(String appellation, String mobile, String orderBy, HttpServletRequest request) {
		String appId = getAppId();
		Page page = buildPage(request);
		List<SharerAdminPageResponse> list = service.selectPageForAdmin(appellation, mobile, appId, orderBy, page);
		// The rows are attached to the same Page built from the request, so the response carries
		// both rows and paging data.
		page.setList(list);
		return RestResponse.success(page);
	}
	
	@GetMapping("/api/admin/v1.1/sharer/page")
	public RestResponse selectPageV2(String name, String mobile, String auditStatus,
			@RequestParam(name = "level", required = false) @PositiveInteger (defaultValue = 1) String levelString, HttpServletRequest request) {
		String appId = getAppId();
		Page page = buildPage(request);
		Integer level = null;
		// A blank level means no level filter (null), not the default of 1.
		if(StringUtil.isNotBlank(levelString)) level = Integer.parseInt(levelString);
		List<SharerAdminPageResponseV2> list = service.selectPageForAdminV2(name, mobile, auditStatus, level, appId, page);
		// Both assemble calls return nothing and act on the row objects in list, so they must run
		// after the query and before the rows are used.
		sharerFriendsService.assembleCustomerQuantity(list, appId);
		distributerCommissionService.assembleCommission(list, appId);
		page.setList(list);
		return RestResponse.success(page);
	}

	@GetMapping("/api/admin/v1.1/sharer/export")
	public void exportV2(String name, String mobile, String auditStatus,
			@RequestParam(name = "level", required = false) @PositiveInteger (defaultValue = 1) String levelString, HttpServletRequest request, HttpServletResponse response) {
		String appId = getAppId();
		Page page = buildPage(request);
		// The page size is fixed at 1000 while the page number still comes from the request, so
		// one export holds at most 1000 rows of the chosen page.
		page.setPageSize(1000);
		Integer level = null;
		if(StringUtil.isNotBlank(levelString)) level = Integer.parseInt(levelString);
		List<SharerAdminPageResponseV2> list = service.selectPageForAdminV2(name, mobile, auditStatus, level, appId, page);
		sharerFriendsService.assembleCustomerQuantity(list, appId);
		distributerCommissionService.assembleCommission(list, appId);

		ExcelBook excelBook = ExcelBook.builder();
		ExcelSheet<SharerAdminPageResponseV2> sheet = excelBook.createExcelSheet("推广者");
		sheet.setDataList(list);
		// The pattern always shows at least one integer digit and exactly two decimals, e.g.
		// 1234.5 becomes "1234.50".
		DecimalFormat formatter = new DecimalFormat("#######0.00");

		sheet.addCell("姓名", 10, "name");
		sheet.addCell("手机", 14, "mobile");
		sheet.addCell("等级", 10, "level");
		// Lambda columns compute the text per row; string columns name a row property.
		sheet.addCell("客户数", 10, row -> row.getCustomerQuantity() + "");
		// Commission is held in hundredths: 12345 * 0.01 = 123.45, shown as "￥123.45".
		sheet.addCell("推广佣金", 16, row -> "￥" + formatter.format(row.getCommission()*0.01));
		sheet.addCell("商户", 20, "store");
		sheet.addCell("注册时间", 18, "createTime");
		// The workbook is written straight to the response, which is why this method returns void.
		excelBook.export("推广者.xls", response);
	}
	

	@GetMapping("/api/admin/v1/sharer/platform-audit-page")
	public RestResponse selectPlatformAuditPage(String mobile, String auditStatus, HttpServletRequest request) {
		String appId = getAppId();
		Page page = buildPage(request);
		List<SharerPlatformAuditResponse> list = service.selectPlatformAuditPage(mobile, auditStatus, appId,  page);
		page.setList(list);
		return RestResponse.success(page);
	}
	
	@PostMapping("/api/admin/v1/sharer/audit")
	public RestResponse audit(@NotBlankAndLength(max=(Integer.MAX_VALUE), message="id非法") String id) {
		// "a,b" gives two ids. Ids with no match are simply absent from the map, and repeated ids
		// collapse into one key, so each sharer is handled at most once.
		String[] idArray = id.split(",");
		Map<String, Sharer> map = service.selectMapByIdArray(idArray);
		int rows = 0;
		StringBuffer auditedName = new StringBuffer();
		Date now = new Date();
		for(Map.Entry<String, Sharer> entry: map.entrySet()) {
			Sharer sharer = entry.getValue();
			String auditStatus = sharer.getAuditStatus();
			// A sharer that is already audited is not written again; only its name is collected
			// for the message.
			if(StringUtil.equals(auditStatus, SharerAuditStatusEnum.AUDITED.value())) {
				auditedName.append(sharer.getName()+",");
				continue;
			}
			// A fresh object with only id, statuses and time is passed, so other columns are not
			// overwritten by this update.
			Sharer param = new Sharer();
			param.setId(entry.getKey());
			param.setAuditStatus(SharerAuditStatusEnum.AUDITED.value());
			param.setStatus(SharerAuditStatusEnum.AUDITED.value());
			param.setUpdateTime(now); // 审核时间
			service.updateSelective(param);
			rows++;
		}
		// E.g. two updated and one already audited sharer named A gives "2人审核成功，A已经是审核状态";
		// deleteLastCharAndToString drops the trailing comma.
		StringBuffer message = new StringBuffer();
		message.append(rows).append("人审核成功");
		if(auditedName.length() > 0) {
			message.append("，")
			.append(StringUtil.deleteLastCharAndToString(auditedName))
			.append("已经是审核状态");
		}
		// No data is returned, only the summary message.
		return RestResponse.success(null, message.toString());
	}
	
	@PostMapping("/api/admin/v1/sharer/refuse")
	public RestResponse refuse(@NotBlankAndLength(max=(Integer.MAX_VALUE), message="id非法") String id) {
		// Mirrors audit, with the refused value as the target and skip condition.
		String[] idArray = id.split(",");
		Map<String, Sharer> map = service.selectMapByIdArray(idArray);
		int rows = 0;
		StringBuffer refusedName = new StringBuffer();
		Date now = new Date();
		for(Map.Entry<String, Sharer> entry: map.entrySet()) {
			Sharer sharer = entry.getValue();
			String auditStatus = sharer.getAuditStatus();
			if(StringUtil.equals(auditStatus, SharerAuditStatusEnum.REFUSED.value())) {
				refusedName.append(sharer.getName()+",");
				continue;
			}
			Sharer param = new Sharer();
			param.setId(entry.getKey());
			param.setStatus(SharerAuditStatusEnum.REFUSED.value());
			param.setAuditStatus(SharerAuditStatusEnum.REFUSED.value());
			param.setUpdateTime(now);
			service.updateSelective(param);
			rows++;
		}
		StringBuffer message = new StringBuffer();
		// The skipped names are listed only when at least one sharer was already refused.
		message.append(rows).append("人拒绝审核成功");
		if(refusedName.length() > 0) {
			message.append("，")
			.append(StringUtil.deleteLastCharAndToString(refusedName))
			.append("已经是审核不通过状态");
		}
		return RestResponse.success(null, message.toString());
	}
	
	@GetMapping("/api/admin/v1/sharer/get")
	public RestResponse get(String id, HttpServletRequest request){
		try {
			// The id is required and at most 32 characters.
			Checker.checkBlankAndLength(id, "推广者", 32);
			Sharer sharer = service.selectById(id);
			Checker.checkCondition(sharer == null, "该推广者不存在或已被删除");
			// 确保授权后一定能查看到详情
			String openId = distributerRegistComponent.ensureOpenId(id, request);
			// Without an openId the customer count below cannot be looked up, so the request stops
			// here.
			Checker.checkCondition(StringUtil.isBlank(openId), "该推广者未绑定微信账号，无法查看详细数据");
			Member member = memberService.selectById(id);
			String appId = super.getAppId();
			int customerQuantity = shareOpenIdChainService.sumCustomerQuantity(openId, appId);
			Page page = super.buildPage(request);
			// The returned list is ignored; only the total that this call records on page is used,
			// as the customer order count.
			distributerCommissionService.selectPageForMember(id, null, null, null, "sharer", page);
			int customerOrderQuantity = (int) page.getTotal();
			int wallet = walletService.getWalletAmount(id);
			
			return RestResponse.success(new SharerAdminGetResponse(sharer, member, customerQuantity, customerOrderQuantity, wallet));
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
}
