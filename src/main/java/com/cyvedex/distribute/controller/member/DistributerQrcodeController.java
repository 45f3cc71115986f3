/*
 * Serves mini-program code endpoints for the logged-in member. The get endpoints build an owner
 * type, a target type and a target id from the session or the request, and pass them to getQrcode.
 * getQrcode fills in a default page, requires the file server, asks the qrcode component to create
 * or reuse a code and attaches the image host. The scan endpoints resolve a code by its scene
 * within the current app and return either the code itself or its owner's display name and head
 * image. The sharer poster endpoint can first register the caller as a sharer when the configured
 * condition allows it.
 */
package com.cyvedex.distribute.controller.member;

import com.simple.mybatis.Bootmap;
import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.service.FileServerService;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.distribute.component.DistributerQrcodeComponent;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerQrcode;
import com.cyvedex.distribute.enums.DistributerQrcodeOwnerTypeEnum;
import com.cyvedex.distribute.enums.DistributerQrcodeTargetTypeEnum;
import com.cyvedex.distribute.model.response.DistributerQrcodeMemberGetResponse;
import com.cyvedex.distribute.service.impl.DistributerQrcodeService;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.component.SharerRegistComponent;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerBecomeCondition;
import com.cyvedex.share.enums.SharerBecomeConditionEnum;
import com.cyvedex.share.model.SharerRegistData;
import com.cyvedex.share.service.SharerBecomeConditionConfigService;
import com.cyvedex.share.service.SharerService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.IntegerUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.response.StatusCode;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberDistributerQrcodeController")
public class DistributerQrcodeController extends SimpleController {
	@Autowired
	private StorableService storableService;
	@Autowired
	private FileServerService fileServerService;
	@Autowired
	private DistributerService distributerService;
	@Autowired
	private DistributerQrcodeService distributerQrcodeService;
	@Autowired
	private DistributerQrcodeComponent distributerQrcodeComponent;
	@Autowired
	private SharerService sharerService;
	@Autowired
	private MemberService memberService;
	@Autowired
	private SharerBecomeConditionConfigService sharerBecomeConditionConfigService;
	@Autowired
	private SharerRegistComponent sharerRegistComponent;

	/**
	 * The target is the caller's own openId, so each distributer's code points at themselves. Show
	 * style is fixed at 1 and there is no target parameter.
	 */
	@GetMapping("/api/v1/distributer-qrcode/get")
	public RestResponse getDistributerQrcode(String page) {
		String openId = SessionUtil.getOpenIdIfAbsentToThrow();

		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		String targetType = DistributerQrcodeTargetTypeEnum.DISTRIBUTER.value();
		String targetId = openId;
		String ownerType = DistributerQrcodeOwnerTypeEnum.DISTRIBUTER.value();
		int showStyle = 1;
		String targetParam = null;
		return getQrcode(memberId, ownerType, targetType, targetId, page, showStyle, targetParam);
	}

	/**
	 * Same as the distributer code except for the sharer owner and target types; the other
	 * arguments are built the same way.
	 */
	@GetMapping("/api/v1/sharer-qrcode/get")
	public RestResponse getSharerQrcode(String page) {
		String openId = SessionUtil.getOpenIdIfAbsentToThrow();
		String targetType = DistributerQrcodeTargetTypeEnum.SHARER.value();
		String targetId = openId;
		String ownerType = DistributerQrcodeOwnerTypeEnum.SHARER.value();
		int showStyle = 1;
		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		String targetParam = null;
		return getQrcode(memberId, ownerType, targetType, targetId, page, showStyle, targetParam);
	}

	/**
	 * Both the distributer and sharer paths use this handler. The scene must be non-blank and at
	 * most 32 characters, and it is looked up together with the current app id.
	 */
	@GetMapping({"/api/v1/distributer-qrcode/scan","/api/v1/sharer-qrcode/scan"})
	public RestResponse scan(String scene) {

		try {
			Checker.checkBlankAndLength(scene, "小程序码场景值",32);

			String appId = getAppId();
			DistributerQrcode qrcode = distributerQrcodeService.selectByScene(scene, appId);
			Checker.checkCondition(qrcode == null, "该二维码不存在");

			// The one-argument assembleHost is used here, while getQrcode passes the file server
			// it loaded.
			storableService.assembleHost(qrcode);
			return RestResponse.success(new DistributerQrcodeMemberGetResponse(qrcode));
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	/**
	 * Returns the owner's display data rather than the code; the owner is the member id stored on
	 * the code.
	 */
	@GetMapping({"/api/v1/distributer-qrcode/scan-owner","/api/v1/sharer-qrcode/scan-owner"})
	public RestResponse scanOwner(String scene) {
		try {
			Checker.checkBlankAndLength(scene, "小程序码场景值",32);

			String appId = getAppId();
			DistributerQrcode qrcode = distributerQrcodeService.selectByScene(scene, appId);
			Checker.checkCondition(qrcode == null, "该二维码不存在");

			Bootmap response = new Bootmap();
			String ownerType = qrcode.getOwnerType();
			String memberId = qrcode.getMemberId();
			Member member = memberService.selectById(memberId);
			// The member's name is the fallback. A non-blank distributer or sharer name, chosen by
			// the code's owner type, replaces it below; any other owner type keeps the member's
			// name.
			response.put("name", member.getName());
			response.put("headImage", member.getHeadImage());
			if(StringUtil.equals(ownerType, DistributerQrcodeOwnerTypeEnum.DISTRIBUTER.value())) {
				Distributer distributer = distributerService.selectById(memberId);
				String name = distributer == null ? null : distributer.getName();
				if(StringUtil.isNotBlank(name)) {
					response.put("name", name);
				}
			}
			else if(StringUtil.equals(ownerType, DistributerQrcodeOwnerTypeEnum.SHARER.value())) {
				Sharer sharer = sharerService.selectById(memberId);
				String name = sharer == null ? null : sharer.getName();
				if(StringUtil.isNotBlank(name)) {
					response.put("name", name);
				}
			}
			return RestResponse.success(response);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	@GetMapping("/api/v1/distributer-qrcode/get-activity")//小程序生成推广海报
	public RestResponse getDistributerActivityQrcode(String activityId,@RequestParam(required=false,name="showStyle") String showStyleString,String page) {
		try {
			String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
			Checker.checkBlankAndLength(activityId, "活动id",32);
			String targetType = DistributerQrcodeTargetTypeEnum.ACTIVITY.value();
			String ownerType = DistributerQrcodeOwnerTypeEnum.DISTRIBUTER.value();
			// Unlike the plain get endpoints, the show style comes from the request and must parse
			// as an unsigned integer.
			int showStyle = Checker.checkStringIsUnsignedInteger(showStyleString, "样式");
			String targetParam = null;
			return getQrcode(memberId, ownerType, targetType, activityId, page, showStyle, targetParam);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	/**
	 * The path suffix picks the target type through determineTargetType, for example
	 * get-mall-goods gives MALL_GOODS. activityId is used as the target id for every type.
	 */
	@GetMapping("/api/v1/sharer-qrcode/get-{type}")
	public RestResponse getSharerActivityQrcode(@PathVariable String type, String activityId, String storeId, @RequestParam(required=false,name="showStyle") String showStyleString, String page) {
		try {
			Checker.checkBlankAndLength(activityId, "id",32);

			String appId = getAppId();
			String openId = SessionUtil.getOpenIdIfAbsentToThrow();
			String unionId = null;
			// A member and account are ensured for this openId first. A blank member id ends the
			// call with a success response that carries no data.
			String memberId = sharerService.ensureMemberAndAccountWhenRegist(new SharerRegistData(), openId, unionId, appId);
			if(StringUtil.isBlank(memberId)) {
				return RestResponse.success(null,"未注册，因为会员不存在");
			}

			int showStyle = Checker.checkStringIsUnsignedInteger(showStyleString, "样式");
			Sharer sharer = sharerService.selectById(memberId);
			if(sharer == null) {//未注册
				//符合成为推广者条件时注册
				SharerBecomeCondition condition = sharerBecomeConditionConfigService.selectConfig(appId).get(0);
				// Automatic registration is allowed only for the NO_CONDITION or REGIST condition;
				// any other condition returns error code 110.
				if(!StringUtil.in(condition.getCondition(), SharerBecomeConditionEnum.NO_CONDITION.value(),SharerBecomeConditionEnum.REGIST.value())) {
					return RestResponse.error(110, "先注册推广者，才能生成推广海报", null);
				}
				Member member = memberService.selectById(memberId);
				RestResponse registResponse = sharerRegistComponent.registByCondition(new HashMap<String,String>(), member, openId, condition);
				// A registration response whose code is not OK is returned unchanged, so its error
				// reaches the caller instead of a code.
				if(!IntegerUtil.equals(registResponse.getCode(), StatusCode.OK.code())) {
					return registResponse;
				}
			}
			String targetType = determineTargetType(type);
			String targetParam = null;
			if(StringUtil.equals(targetType, DistributerQrcodeTargetTypeEnum.MALL_GOODS.value())) {
				Checker.checkBlankAndLength(storeId, "商户非法",32);
				// Builds a one-field JSON object by hand. Backslashes are escaped before quotes so
				// that the backslashes added for quotes are not doubled again. For example, a
				// storeId of a"b becomes {"storeId": "a\"b"}.
				targetParam = new StringBuilder("{\"storeId\": \"").append(storeId.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}").toString();
			}
			String ownerType = DistributerQrcodeOwnerTypeEnum.SHARER.value();
			return getQrcode(memberId, ownerType, targetType, activityId, page, showStyle, targetParam);
		}
		catch (WegoException e){
			return RestResponse.exception(e);
		}
	}

	private RestResponse getQrcode(String memberId,String ownerType,String targetType,String targetId,String page,
								   int showStyle,String targetParam) {
		try {
			if(StringUtil.isBlank(page)){
				// A blank page falls back to the promotion transfer page path.
				page = "pagesPromotion/transfer/index";
			}

			// The file server is always read by the fixed id "1". If that row is missing, the
			// request stops before the component is called.
			String defaultServerId = "1";
			FileServer server = fileServerService.selectById(defaultServerId);
			Checker.checkCondition(server == null, "图片服务器未配置，无法生成小程序码");

			String appId = getAppId();
			// createOrGet receives every key field, including show style and target parameter, and
			// the component chooses between reusing a stored code and creating one.
			DistributerQrcode qrcode = this.distributerQrcodeComponent.createOrGet(memberId, appId, page, ownerType, targetId, targetType, showStyle, targetParam);
			storableService.assembleHost(qrcode,server);
			return RestResponse.success(new DistributerQrcodeMemberGetResponse(qrcode));
		}  catch (WegoException e) {
			return RestResponse.exception(e);
		}
	}

	private String determineTargetType(String type) {
		if(StringUtil.equals(type, "activity")) {
			return DistributerQrcodeTargetTypeEnum.ACTIVITY.value();
		}
		if(StringUtil.equals(type, "course-vip")) {
			return DistributerQrcodeTargetTypeEnum.COURSE_VIP.value();
		}
		if(StringUtil.equals(type, "mall-goods")) {
			return DistributerQrcodeTargetTypeEnum.MALL_GOODS.value();
		}
		// Any other suffix goes to checkCondition with a true condition. The null return is
		// reached only if that call does not throw.
		Checker.checkCondition(true, "错误的推广码类型");
		return null;
	}

}
