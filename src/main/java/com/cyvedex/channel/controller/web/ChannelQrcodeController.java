/*
 * Serves a GET endpoint that finds one channel QR code, either by its id or, when no id is sent,
 * by its scene value within the current app. The checks run before any lookup, and the record
 * found goes through storableService.assembleHost before being wrapped in a
 * ChannelQrcodeWebResponse.
 */
package com.cyvedex.channel.controller.web;

import com.cyvedex.base.service.StorableService;
import com.cyvedex.channel.domain.ChannelQrcode;
import com.cyvedex.channel.model.response.ChannelQrcodeWebResponse;
import com.cyvedex.channel.service.ChannelQrcodeService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webChannelQrcodeController")
public class ChannelQrcodeController extends SimpleController {
	@Autowired
	private StorableService storableService;
	@Autowired
	private ChannelQrcodeService service;
	
	@GetMapping("/api/v1/channel-qrcode/get")
	public RestResponse get(String id,String scene) {
		try {
			Checker.checkBlankOrLength(id, "二维码id", 32);
			Checker.checkBlankOrLength(scene, "二维码场景值", 32);
			// Both parameters may be blank on their own, but this check rejects a request in which
			// both are blank.
			Checker.checkCondition(StringUtil.isBlank(id) && StringUtil.isBlank(scene), "缺少参数");
			ChannelQrcode qrcodeDb = null;
			// The id wins when both are sent: with id "a" and scene "s", only selectById("a") runs
			// and the scene is ignored.
			if(StringUtil.isNotBlank(id)) {
				qrcodeDb = service.selectById(id);
			}else {
				// A scene lookup is scoped by the app id that getAppId supplies, so the same scene
				// value can resolve differently per app.
				String appId = getAppId();
				qrcodeDb = service.selectByScene(scene, appId);
			}
			// Stops before a null record reaches assembleHost or the response constructor.
			Checker.checkCondition(qrcodeDb==null, "该二维码不存在");
			storableService.assembleHost(qrcodeDb);
			return RestResponse.success(new ChannelQrcodeWebResponse(qrcodeDb),"ok");
		}catch(WegoException e) {
			return RestResponse.exception(e);
		}
	}
	
}
