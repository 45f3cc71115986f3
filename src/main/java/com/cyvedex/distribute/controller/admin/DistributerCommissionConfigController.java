/*
 * Serves the admin read and update of one app's distributor commission settings. The current app
 * id is used as the record id for both the read and the write. get returns whatever the service
 * selects for that id. update parses the form strings into integers and checks the withdrawal
 * limits and the transfer way. It then builds a fresh DistributerCommissionConfig holding only the
 * checked values and passes it to updateSelective. Check failures come back as WegoException and
 * are turned into an error response instead of leaving the endpoint.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.wxpay.service.WxpayConfigService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerCommissionConfigController")
public class DistributerCommissionConfigController extends SimpleController {

    @Autowired
    private DistributerCommissionConfigService service;
    @Autowired
    private WxpayConfigService wxpayConfigService;

    @GetMapping("/api/admin/v1/distributer-commission-config/get")
    public RestResponse get() {
        String appId = getAppId();
        // The app id is the config record's id, the same value update passes to setId, so the
        // lookup and the write address the same record.
        return RestResponse.success(service.select(appId));
    }

    /**
     * Every parameter is optional when binding. The three withdrawal values are still parsed every
     * time, while the six commission values are applied only when non-blank.
     */
    @PostMapping("/api/admin/v1/distributer-commission-config/update")
    public RestResponse update(
        @RequestParam(required = false, name = "activityCommissionRate1") String activityCommissionRate1String,
        @RequestParam(required = false, name = "activityCommissionFrozenHours") String activityCommissionFrozenHoursString,
        @RequestParam(required = false, name = "courseCommissionRate1")  String courseCommissionRate1String,
        @RequestParam(required = false, name = "courseCommissionFrozenHours") String courseCommissionFrozenHoursString,
        @RequestParam(required = false, name = "orderCommissionRate1") String orderCommissionRate1String,
        @RequestParam(required = false, name = "orderCommissionFrozenHours") String orderCommissionFrozenHoursString,
        @RequestParam(required = false, name = "minWithdrawAmount") String minWithdrawAmountString,
        @RequestParam(required = false, name = "poundageRate") String poundageRateString,
        @RequestParam(required = false, name = "minPoundage") String minPoundageString,
        String transferWay) {
        try {
            int minPoundage = Checker.checkStringIsUnsignedInteger(minPoundageString, "最低提现手续费");
            int poundageRate = Checker.checkStringIsUnsignedInteger(poundageRateString, "提现手续费费率");
            int minWithdrawAmount = Checker.checkStringIsUnsignedInteger(minWithdrawAmountString, "最低提现金额");
            // checkCondition rejects when its condition holds, as in the join pay check below, so
            // minPoundage must be strictly below minWithdrawAmount. For example, 50 against 100
            // passes, but 100 against 100 fails.
            Checker.checkCondition(minPoundage >= minWithdrawAmount, "最低提现手续费不可高于等于最低提现金额");

            // A blank or missing transfer way falls back to manual, so automatic transfer is
            // chosen only by an explicit value.
            if(StringUtil.isBlank(transferWay)) {
                transferWay = TransferWayEnum.MANUAL.value();
            }
            // A value with no matching TransferWayEnum constant fails the range check, so only
            // enum values reach the stored transferWay.
            Checker.checkInRange(TransferWayEnum.get(transferWay), TransferWayEnum.values(), "错误的转账方式");
            // Automatic transfer is accepted only when the app has join pay configured. Manual
            // transfer skips this lookup.
            if(StringUtil.equals(transferWay, TransferWayEnum.AUTO.value())) {
                String appId = getAppId();
                boolean joinPayIsConfigured = wxpayConfigService.joinPayIsConfigured(appId);
                Checker.checkCondition(!joinPayIsConfigured, "汇聚支付未配置，无法使用自动转账，请联系客服");
            }

            // param is built from scratch. Any field not set below, such as a commission value
            // that was not supplied, stays null on it.
            DistributerCommissionConfig param = new DistributerCommissionConfig();
            param.setId(getAppId());
            param.setMinPoundage(minPoundage);
            param.setPoundageRate(poundageRate);
            param.setMinWithdrawAmount(minWithdrawAmount);
            param.setTransferWay(transferWay);
            param.setUpdateTime(new Date());

            // Each rate and frozen period is parsed only when present. One invalid non-blank value
            // aborts the whole request before the service is called.
            if(StringUtil.isNotBlank(activityCommissionRate1String)) {
                int activityCommissionRate1 = Checker.checkStringIsUnsignedInteger(activityCommissionRate1String, "活动佣金比率");
                param.setActivityCommissionRate1(activityCommissionRate1);
            }
            if(StringUtil.isNotBlank(activityCommissionFrozenHoursString)) {
                int activityCommissionFrozenHours = Checker.checkStringIsUnsignedInteger(activityCommissionFrozenHoursString, "活动佣金冻结天数");
                param.setActivityCommissionFrozenHours(activityCommissionFrozenHours);
            }
            if(StringUtil.isNotBlank(courseCommissionRate1String)) {
                int courseCommissionRate1 = Checker.checkStringIsUnsignedInteger(courseCommissionRate1String, "课程佣金比率");
                param.setCourseCommissionRate1(courseCommissionRate1);
            }
            if(StringUtil.isNotBlank(courseCommissionFrozenHoursString)) {
                int courseCommissionFrozenHours = Checker.checkStringIsUnsignedInteger(courseCommissionFrozenHoursString, "课程佣金冻结天数");
                param.setCourseCommissionFrozenHours(courseCommissionFrozenHours);
            }
            if(StringUtil.isNotBlank(orderCommissionRate1String)) {
                int orderCommissionRate1 = Checker.checkStringIsUnsignedInteger(orderCommissionRate1String, "订单佣金比率");
                param.setOrderCommissionRate1(orderCommissionRate1);
            }
            if(StringUtil.isNotBlank(orderCommissionFrozenHoursString)) {
                int orderCommissionFrozenHours = Checker.checkStringIsUnsignedInteger(orderCommissionFrozenHoursString, "订单佣金冻结天数");
                param.setOrderCommissionFrozenHours(orderCommissionFrozenHours);
            }

            // The service is reached only after every check above has passed.
            service.updateSelective(param);
            return RestResponse.success("修改成功");
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }


}
