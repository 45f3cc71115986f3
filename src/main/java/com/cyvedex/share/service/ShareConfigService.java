/*
 * Reads the numeric distribution settings for each app from ConfigService's cache, keyed by
 * ConfigEnum name, and falls back to a hard-coded default for each. The default stays in place
 * when the entry is null and also when any exception is thrown, including a value that
 * Integer.valueOf cannot parse.
 */
package com.cyvedex.share.service;

import com.cyvedex.base.domain.Config;
import com.cyvedex.base.enums.ConfigEnum;
import com.cyvedex.base.service.ConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShareConfigService {

    @Autowired
    private ConfigService configService;

    /**
     * 获取分销层级数
     * @param appId
     * @return
     */
    public int getShareLevelNum(String appId) {
        // The default depth is 2. ShareChainService only inherits an ancestor whose level is below
        // this number, so no chain row goes deeper than this depth.
        int shareLevelNum = 2;
        try {
            Config config = configService.getCache(ConfigEnum.DISTRIBUTE_SHARE_LEVEL_NUM.name(), appId);
            if (config != null) {
                shareLevelNum = Integer.valueOf(config.getValue());
            }
        } catch (Exception e) {}
        return shareLevelNum;
    }

    /**
     * 获取提现金额
     */
    public int getWithdramAmount(String appId) {
        // The default of 100 is returned when the key is unset or its value does not parse.
        int withdramAmount = 100;
        try {
            Config config = configService.getCache(ConfigEnum.DISTRIBUTE_WITHDRAW_AMOUNT.name(), appId);
            if (config != null) {
                withdramAmount = Integer.valueOf(config.getValue());
            }
        } catch (Exception e) {}
        return withdramAmount;
    }

    /**
     * 获取提现服务费
     */
    public int getWithdramServiceFee(String appId) {
        // Follows the same fallback rule as the withdrawal amount, reading its own key, also with
        // a default of 100.
        int withdramServiceFee = 100;
        try {
            Config config = configService.getCache(ConfigEnum.DISTRIBUTE_WITHDRAW_SERVICE_FEE.name(), appId);
            if (config != null) {
                withdramServiceFee = Integer.valueOf(config.getValue());
            }
        } catch (Exception e) {}
        return withdramServiceFee;
    }
}
