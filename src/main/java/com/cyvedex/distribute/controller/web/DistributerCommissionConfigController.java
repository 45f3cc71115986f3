/*
 * Serves an app's distributer commission config, either raw or as withdrawal fee settings with a
 * readable fee line. Both endpoints load the same config by the caller's app id. The withdraw
 * endpoint copies three fee fields into a map and builds a Chinese description that depends on
 * which of the rate and the minimum fee are non-zero.
 */
package com.cyvedex.distribute.controller.web;

import com.simple.mybatis.Bootmap;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.text.DecimalFormat;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("webDistributerCommissionConfigController")
public class DistributerCommissionConfigController extends SimpleController {

    @Autowired
    private DistributerCommissionConfigService service;

    @GetMapping("/api/v1/distributer-commission-config/get")
    public RestResponse getDistributerCommissionConfig() {
        String appId = getAppId();
        DistributerCommissionConfig config = service.select(appId);
        return RestResponse.success(config);
    }

    @GetMapping("/api/v1/withdraw-config/get")
    public RestResponse getWithdrawConfig() {
        String appId = getAppId();
        DistributerCommissionConfig config = service.select(appId);

        // The fee fields are integers in hundredths: below they are multiplied by 0.01 before
        // being shown as yuan or as a percent.
        int minWithdrawAmount = config.getMinWithdrawAmount();
        int minPoundage = config.getMinPoundage();
        int poundageRate = config.getPoundageRate();
        Bootmap response = new Bootmap();
        response.put("poundageRate", poundageRate);
        response.put("minPoundage", minPoundage);
        response.put("minWithdrawAmount", minWithdrawAmount);

        String description = "提现免手续费";
        // Always prints two decimals with at least one integer digit, so 0.5 becomes 0.50.
        DecimalFormat formatter = new DecimalFormat("######0.00");
        // With both fields at zero, the free-withdrawal text set above is kept; otherwise exactly
        // one of the three branches below matches.
        if (poundageRate > 0 || minPoundage > 0) {
            if (poundageRate > 0 && minPoundage == 0) {
                // A rate of 50 gives 50 * 0.01 = 0.5, shown as 0.50%.
                description = new StringBuilder("每笔提现收取").append(formatter.format(poundageRate * 0.01)).append("%手续费").toString();
            }
            if (poundageRate == 0 && minPoundage > 0) {
                // A minimum of 200 gives a flat fee of 2.00 yuan.
                description = new StringBuilder("每笔提现收取").append(formatter.format(minPoundage * 0.01)).append("元手续费").toString();
            }
            // A rate of 50 with a minimum of 200 gives a 0.50% fee with a 2.00 yuan floor.
            if (poundageRate > 0 && minPoundage > 0) {
                description = new StringBuilder("每笔提现收取").append(formatter.format(poundageRate * 0.01)).append("%手续费，最低").append(formatter.format(minPoundage * 0.01)).append("元").toString();
            }
        }
        response.put("description", description);
        return RestResponse.success(response);
    }
}
