/*
 * Exposes the signed-in member's commission flow records through two paged listings and two
 * summary endpoints. Paged calls build a Page from the request and add a member filter. The
 * service then fills the rows, and the page is returned with that list attached. Summary calls
 * read one aggregate map and copy fixed keys, defaulting each to 0.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.DistributeConfigService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/bonusFlow")
public class BonusFlowController extends CrudController<BonusFlow> {
    @Autowired
    private BonusFlowService service;

    @Autowired
    private DistributeConfigService distributeConfigService;

	@Override
    public CrudService<BonusFlow> getService() {
        return service;
    }

    @Deprecated
    @GetMapping("/page")
    public RestResponse page(HttpServletRequest request) {
        // This listing filters on parentId set to the current member, while myPage below filters
        // on memberId.
        String parentId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = buildPage(request);
        // The filter has to be put on the page before service.page runs, because the page object
        // carries the query parameters.
        page.put("parentId", parentId);
        List<BonusFlow> lists = service.page(page);
        page.setList(lists);
        return RestResponse.success(page);
    }

    @GetMapping("/myPage")
    public RestResponse myPage(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = buildPage(request);
        page.put("memberId", memberId);
        List<BonusFlow> lists = service.myPage(page);
        page.setList(lists);
        return RestResponse.success(page);
    }

    @GetMapping("/groupByLevel")
    public RestResponse groupByLevel(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Bootmap bootmap = service.groupByLevel(memberId);
        // Optional.map yields empty both when the map is null and when getInteger returns null for
        // a key, so orElse(0) covers a missing row and a missing column alike.
        Optional<Bootmap> ops = Optional.ofNullable(bootmap);

        Bootmap res = new Bootmap();
        res.put("totalAmount", ops.map(e -> e.getInteger("totalAmount")).orElse(0));
        res.put("availableAmount", ops.map(e -> e.getInteger("availableAmount")).orElse(0));
        res.put("amount", ops.map(e -> e.getInteger("amount")).orElse(0));
        res.put("teamAmount", ops.map(e -> e.getInteger("teamAmount")).orElse(0));
        return RestResponse.success(res);
    }

    /**
     * 各状态佣金数量
     */
    @GetMapping("/groupByStatus")
    public RestResponse groupByStatus(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Bootmap bootmap = service.groupByStatus(memberId);
        Optional<Bootmap> ops = Optional.ofNullable(bootmap);

        Bootmap res = new Bootmap();
        // Counts of the member's flows by status; any count the service leaves out is reported as
        // 0.
        res.put("cancelNum", ops.map(e -> e.getInteger("cancelNum")).orElse(0));
        res.put("newNum", ops.map(e -> e.getInteger("newNum")).orElse(0));
        res.put("successNum", ops.map(e -> e.getInteger("successNum")).orElse(0));
        return RestResponse.success(res);
    }
}
