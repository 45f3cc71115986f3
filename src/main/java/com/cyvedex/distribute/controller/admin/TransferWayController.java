/*
 * Returns the transfer ways an admin may choose for the current app as name/value pairs. Manual
 * transfer is always offered; automatic transfer is offered only when the app's join-pay
 * configuration is present.
 */
package com.cyvedex.distribute.controller.admin;

import com.simple.mybatis.Bootmap;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminTransferWayController")
public class TransferWayController extends SimpleController {
	
	@Autowired
	private WxpayConfigService wxpayConfigService;
	
	@GetMapping("/api/admin/v1/transfer-way/list")
	public RestResponse list() {
		String appId = this.getAppId();
		List<Bootmap> list = new ArrayList<>();
		// Each option is a Bootmap with the display text under "name" and the stored code under
		// "value".
		Bootmap manual = new Bootmap();
		manual.put("name", TransferWayEnum.MANUAL.description());
		manual.put("value", TransferWayEnum.MANUAL.value());
		list.add(manual);
		// The automatic option is appended after manual, so when both appear, manual comes first.
		boolean joinPayIsConfigured = wxpayConfigService.joinPayIsConfigured(appId);
		if(joinPayIsConfigured) {
			Bootmap auto = new Bootmap();
			auto.put("name", TransferWayEnum.AUTO.description());
			auto.put("value", TransferWayEnum.AUTO.value());
			list.add(auto);	
		}
		
		return RestResponse.success(list);
	}
}
