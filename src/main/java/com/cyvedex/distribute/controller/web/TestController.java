/*
 * Exposes GET endpoints that trigger scheduler and calculator jobs on demand and simulate an
 * activity sign-up payment. Each job endpoint calls one component and returns "ok". The commission
 * endpoint validates its inputs, builds a unique sign id and fixed test values, then hands them to
 * the activity sign-pay subscriber. The cancel endpoint checks its two parameters and answers
 * "ok".
 */
package com.cyvedex.distribute.controller.web;

import com.cyvedex.base.component.ActivitySignPaySubscriber;
import com.cyvedex.distribute.scheduler.DistributerCommissionScheduler;
import com.cyvedex.distribute.scheduler.WithdrawScheduler;
import com.cyvedex.exception.WegoException;
import com.cyvedex.share.task.SharerLevelCalculator;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("webTestController")
public class TestController extends SimpleController {

    @Autowired
    private SharerLevelCalculator sharerLevelCalculator;
    @Autowired
    private DistributerCommissionScheduler distributerCommissionScheduler;
    @Autowired
    private WithdrawScheduler withdrawScheduler;
    @Autowired
    private ActivitySignPaySubscriber activityCommissionHandler;

    /**
     * Calls the scheduler's activity-commission transfer synchronously, in the request thread.
     */
    @GetMapping("/api/v1/test/distributer/scheduler/transfer-commission")
    public RestResponse transferCommission() {
        distributerCommissionScheduler.transferActivityCommissionToWallet();
        return RestResponse.success("ok");
    }

    @GetMapping("/api/v1/test/sharer-level/calculate")
    public RestResponse calculateSharerLevelByBinding(String sharerId) {
        String appId = getAppId();
        sharerLevelCalculator.calculateSharerLevelByBinding(sharerId, appId);
        return RestResponse.success("ok");
    }

    @GetMapping("/api/v1/test/join-transfer")
    public RestResponse joinTransfer() {
        withdrawScheduler.joinTransfer();
        return RestResponse.success("ok");
    }

    @GetMapping("/api/v1/test/query-join-transfer")
    public RestResponse queryJoinTransfer() {
        withdrawScheduler.queryJoinTransfer();
        return RestResponse.success("ok");
    }

    @GetMapping("/api/v1/test/give-activity-commission")
    public RestResponse giveActivityCommission(@RequestParam(required = false, name = "activityAmount")String activityAmountString,
                                               String memberId) {
        // Only WegoException, as thrown by the Checker calls, becomes an error response; any other
        // exception leaves the method.
        try {
            Checker.checkBlankAndLength(memberId, "报名者id", 32);

            // attention: 手动生成一个签到id，保证测试接口可以多次发放佣金，且没有id冲突
            String appId = getAppId();
            // The 11-character prefix plus 21 random letters makes a 32-character id, which
            // matches the length limit the cancel endpoint checks for signId.
            String signId = new StringBuilder("testsignid-")
                    .append(SequenceUtil.createRandomLetterSequence(21, false))
                    .toString();

            // The parameter is optional in the mapping, but its value must still pass this
            // positive-integer check.
            int activityAmount = Checker.checkStringIsPositiveInteger(activityAmountString, "活动报名费");

            int point = 100;
            int payAmount = activityAmount;
            // Integer division floors the shares: an amount of 1001 gives 200 to the distributer
            // and 500 to the sharer.
            int distributerCommissionAmount = activityAmount / 5;
            int sharerCommissionAmount = activityAmount / 2;
            boolean commissionNeedAudit = false;
            String activityTitle = "虚空活动";
            String activityImage = "/attachments/activity/937fa928a8fb4833834fbc442efa391e.jpg";

            // The argument order must match the subscriber's parameter list. Most of these
            // arguments are ints, so a swapped pair would still compile.
            activityCommissionHandler.subscribeActivitySignPay(payAmount, activityAmount,
                    distributerCommissionAmount, sharerCommissionAmount, point, commissionNeedAudit,
                    activityTitle, activityImage, memberId, signId, appId);
            return RestResponse.success("ok");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }

    @GetMapping("/api/v1/test/cancel-activity-commission")
    public RestResponse cancelActivityCommission(String signId, String activityTitle) {
        try {
            // Both values are capped at 32 characters, which fits the ids built by
            // giveActivityCommission.
            Checker.checkBlankAndLength(signId, "报名记录id", 32);
            Checker.checkBlankAndLength(activityTitle, "活动标题", 32);
            return RestResponse.success("ok");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }
}
