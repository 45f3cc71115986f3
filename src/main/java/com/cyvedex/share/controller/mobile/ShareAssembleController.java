/*
 * Gathers data for the distribution home screen and the member profile page. The index endpoint
 * combines downline counts for three levels, the member's aggregate commission, and a ranking
 * computed from the total commission. The home endpoint returns basic profile fields. Both need a
 * logged-in member, but home checks the session id itself and fails with NOT_MEMBER when it is
 * blank.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.response.StatusCode;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分销集合
 */
@RestController
@RequestMapping("/api/v1/share")
public class ShareAssembleController extends SimpleController {

    @Autowired
    private BonusService bonusService;

    @Autowired
    private ShareChainService shareChainService;

    @Autowired
    private MemberService memberService;

    /**
     * 分销首页数据集合
     */
    @GetMapping("/index")
    public RestResponse get(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();

        // 查询当个分销人下级用户数量
        Bootmap lnumMap = shareChainService.groupByLevel(memberId);
        // 查询当前用户提成
        Bonus bonus = bonusService.selectByStoreMember(Bonus.TOTAL_ID, memberId);

        // 解析数量
        Optional<Bootmap> numOptional = Optional.ofNullable(lnumMap);
        // Each level count falls back to 0 when the map or its key is missing, since Optional.map
        // turns a null getInteger result into empty.
        int levelNum1 = numOptional.map(e -> e.getInteger("levelNum1")).orElse(0);
        int levelNum2 = numOptional.map(e -> e.getInteger("levelNum2")).orElse(0);
        int levelNum3 = numOptional.map(e -> e.getInteger("levelNum3")).orElse(0);
        // 解析分润
        Optional<Bonus> bonusOptional = Optional.ofNullable(bonus);
        // totalAmount feeds myRanking below, so the ranking is computed from the amount alone, not
        // the member id; a member without a bonus row is ranked for a total of 0.
        int totalAmount = bonusOptional.map(Bonus::getTotalAmount).orElse(0);
        int amount = bonusOptional.map(Bonus::getAmount).orElse(0);

        // 获取当前用户排名
        int ranking = bonusService.myRanking(totalAmount);

        Bootmap btm = new Bootmap();
        btm.put("levelNum1", levelNum1);
        btm.put("levelNum2", levelNum2);
        btm.put("levelNum3", levelNum3);
        btm.put("totalAmount", totalAmount);
        btm.put("amount", amount);
        btm.put("ranking", ranking);

        return RestResponse.success(btm);
    }

    /**
     * 我的页面信息
     */
    @GetMapping("/home")
    public RestResponse home(HttpServletRequest request) {
        // Uses the request-based session lookup plus an explicit blank check instead of the
        // throwing helper the other endpoints call.
        String memberId = SessionUtil.getMemberId(request);
        Shift.throwsIfInvalid(StringUtils.isBlank(memberId), StatusCode.NOT_MEMBER);

        Member member = memberService.selectById(memberId);
        // A missing member yields empty strings for all three fields rather than an error.
        Optional<Member> optional = Optional.ofNullable(member);
        Bootmap res = new Bootmap();
        res.put("appellation", optional.map(e -> e.getAppellation()).orElse(""));
        res.put("headImage", optional.map(e -> e.getHeadImage()).orElse(""));
        res.put("mobile", optional.map(e -> e.getMobilePhoneNumber()).orElse(""));
        return RestResponse.success(res);
    }
}
