/*
 * Serves the signed-in member's commission figures: personal totals, team totals and a per-day
 * series for recent days. Each endpoint gets the member id from the session helper, which throws
 * when no member is logged in. It then reads aggregates from the bonus, bonus-flow and share-chain
 * services and copies them into a new Bootmap, reporting missing values as 0. The day series pairs
 * getParams, which builds date ranges each with its own result key, with selectListByDays, which
 * returns one map read back by those keys.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我的佣金
 */
@RestController
@RequestMapping("/api/v1/bonus")
public class BonusController extends CrudController<Bonus> {
    static final SimpleDateFormat DATE_FOR_MAT = new SimpleDateFormat("yyyy-MM-dd");
    @Autowired
    private BonusService service;
    @Autowired
    private BonusFlowService bonusFlowService;
    @Autowired
    private ShareChainService shareChainService;
    @Autowired
    private MemberService memberService;

    @Override
    public CrudService<Bonus> getService() {
        return service;
    }

    @GetMapping("/myBonus")
    public RestResponse myBonus(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Member member = memberService.selectById(memberId);
        // Looks up the row keyed by Bonus.TOTAL_ID in the store position; when the member has no
        // such row, bonus is null and both totals below stay 0.
        Bonus bonus = service.selectByStoreMember(Bonus.TOTAL_ID, memberId);
        // 查询当天已拿分润金额
        int todayAmount = bonusFlowService.sumTodayAmount(memberId);
        int totalAmount = 0;
        int amount = 0;
        if (bonus != null) {
            totalAmount= bonus.getTotalAmount() == null? 0 : bonus.getTotalAmount();
            amount = bonus.getAmount() == null ? 0: bonus.getAmount();
        }
        Bootmap btm = new Bootmap();
        btm.put("appellation", member.getAppellation());
        btm.put("headImage", member.getHeadImage());
        btm.put("totalAmount", totalAmount);
        btm.put("amount", amount);
        btm.put("todayAmount", todayAmount);
        return RestResponse.success(btm);
    }

    @GetMapping("/myTeamBonus")
    public RestResponse myTeamBonus(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();

        int teamUsers = shareChainService.countTeamUser(memberId);
        // The team sums come back as one map; the map or any single key may be absent, and each
        // absent value is reported as 0.
        Bootmap btp = bonusFlowService.sumTeamAmount(memberId);

        int todayAmount = 0;
        int totalAmount = 0;
        if(btp != null){
            if (btp.getInteger("todayAmount") != null){
                 todayAmount = btp.getInteger("todayAmount");
            }
            if (btp.getInteger("totalAmount") != null){
                 totalAmount = btp.getInteger("totalAmount");
            }
        }

        Bootmap bootmap = new Bootmap();
        bootmap.put("teamUsers",teamUsers);
        bootmap.put("totalAmount",totalAmount);
        bootmap.put("todayAmount",todayAmount);
        return RestResponse.success(bootmap);
    }


    @GetMapping("/listByDays")
    public RestResponse listByDays(Integer days, HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        // Defaults to a seven-day window when the client sends no days parameter.
        days = days == null ? 7 : days;
        List<Map<String, String>> paramList = getParams(days);
        Bootmap bootmap = service.selectListByDays(paramList, memberId);
        List<Bootmap> resultList = new LinkedList<>();
        for (int i = 0; i < paramList.size(); i++) {
            Map<String, String> param = paramList.get(i);
            String key = param.get("amount");
            // Each day's value is read under the key its range was given, so amount0 is the oldest
            // day and amount(days-1) is today.
            Integer amount = bootmap == null ? 0 : bootmap.getInteger(key);
            Bootmap btm = new Bootmap();
            btm.put("date", param.get("startDate"));
            btm.put("amount", amount);
            resultList.add(btm);
        }
        return RestResponse.success(resultList);
    }

    /**
     * Builds days consecutive one-day ranges ending with today. The calendar is moved back days
     * days, then stepped forward one day before each of days+1 formats, giving dates from
     * today-(days-1) up to tomorrow. Range i spans dayList[i] to dayList[i+1] under key
     * "amount"+i. For days = 7 that is eight dates and seven ranges, the last running from today
     * to tomorrow under key amount6. With days of 0 or less the list is empty.
     */
    private List<Map<String, String>> getParams(int days) {
        List<String> dayList = new LinkedList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a DAY_OF_YEAR below 1 or past the year's end rolls
        // into the adjacent year instead of failing.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - days);
        for (int i = -days; i <= 0; i++) {
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
            Date day = calendar.getTime();
            dayList.add(format.format(day));
        }
        List<Map<String, String>> paramList = new LinkedList<>();
        for (int i = 0; i < days; i++) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("startDate", dayList.get(i));
            param.put("endDate", dayList.get(i + 1));
            param.put("amount", "amount" + i);
            paramList.add(param);
        }
        return paramList;
    }
}
