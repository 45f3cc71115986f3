/*
 * Serves admin endpoints for bonus withdrawal accounts, using CrudController's generic operations
 * with BonusWithdrawAccountService. The paging endpoint limits the listing to the current app.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.BonusWithdrawAccount;
import com.cyvedex.share.service.BonusWithdrawAccountService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminBonusWithdrawAccountController")
@RequestMapping("/api/admin/v1/bonusWithdrawAccount")
public class BonusWithdrawAccountController extends CrudController<BonusWithdrawAccount> {

	@Autowired
	private BonusWithdrawAccountService service;
	
	/**
	 * Supplies the service that the inherited CRUD operations use.
	 */
	@Override
	public CrudService<BonusWithdrawAccount> getService() {
		return service;
	}
	
	@GetMapping("/page")
	public RestResponse page(HttpServletRequest request) {
		Page page = buildPage(request);
		// The current appId is added to the page's query parameters, so only the current app's
		// accounts are listed; the filled Page itself is returned as the response data.
		page.put("appId", getAppId());
		List<BonusWithdrawAccount> lists = service.page(page);
		page.setList(lists);
		return RestResponse.success(page);
	}

}
