/*
 * Returns a member's team size as two counts plus their sum, defaulting each count to 0 when the
 * service returns no map.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Bootmap;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareChain;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminShareChainController")
@RequestMapping("/api/admin/v1/shareChain")
public class ShareChainController extends CrudController<ShareChain>{
	
	@Autowired
	private ShareChainService service;

	@Override
	public CrudService<ShareChain> getService() {
		return service;
	}
	
	@GetMapping("/groupByWithMember")
	public RestResponse groupByWithMember(HttpServletRequest request) {
		String memberId = ParamUtils.getString(request, "memberId");
		Bootmap bootmap = service.groupByWithMember(memberId);
		
		Optional<Bootmap> numOptional = Optional.ofNullable(bootmap);
		// Optional.map also gives empty when getInteger returns null, so a missing key becomes 0
		// as well.
		int teamNum = numOptional.map(e -> e.getInteger("teamNum")).orElse(0);
		int num = numOptional.map(e -> e.getInteger("num")).orElse(0);

		Bootmap response = new Bootmap();
		response.put("teamNum", teamNum);
		response.put("num", num);
		// totalNum is the sum of the two counts. For example, teamNum 5 and num 3 give 8.
		response.put("totalNum", teamNum + num);

		return RestResponse.success(response);
	}
}
