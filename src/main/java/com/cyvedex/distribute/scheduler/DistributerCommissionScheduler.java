/*
 * Two Spring-scheduled jobs move commissions into wallet balances: one for activity commissions at
 * minutes 3, 18, 33 and 48, one for mall order commissions at minutes 4, 19, 34 and 49. Each job
 * asks DistributerCommissionService for its candidates, checks whether each one's audit time plus
 * its transfer delay hours has passed, and hands the due ones to transferToWallet. Commissions
 * that are not yet due are left as they are and come back in the next run's query. The two loops
 * use the same due-time rule and differ only in the service query and the log text.
 */
package com.cyvedex.distribute.scheduler;

import com.cyvedex.distribute.domain.DistributerCommission;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 分销订单(佣金)自动发放调度
 *
 */
@Component
public class DistributerCommissionScheduler {

    /**
     * Supplies both the candidate queries and the transfer itself.
     */
    @Autowired
    private DistributerCommissionService service;
    private Logger logger = LoggerFactory.getLogger(DistributerCommissionScheduler.class);

    /**
     * 每15分钟执行一次活动佣金的打款
     */
    @Scheduled(cron = "0 3/15 * * * ?")
    @Async
    public void transferActivityCommissionToWallet() {
        logger.error("开始将活动佣金汇入钱包余额。。。");
        List<DistributerCommission> commissionList = service.selectPreTransferActivityCommission();
        if (Checker.listIsEmpty(commissionList)) {
            logger.error("无符合条件的活动佣金");
            return;
        }
        // Now is captured once, so every commission in a run is compared against the same instant.
        Date now = new Date();
        for (DistributerCommission commissionDb : commissionList) {
            Integer delayHours = commissionDb.getTransferDelayHours();
            // A null delay counts as zero, so the commission becomes due at its audit time. For
            // example, an audit at 10:00 with 24 delay hours becomes due after 10:00 the next day,
            // so the 10:03 run that day pays it.
            delayHours = delayHours == null ? 0 : delayHours;
            Date auditTime = commissionDb.getAuditTime();
            // Before is strict, so a due time exactly equal to now waits for the next run, 15
            // minutes later.
            if (DateUtil.addHourToDate(auditTime, delayHours).before(now)) {
                service.transferToWallet(commissionDb);
                logger.error("活动佣金[{}]已到账，金额：{}", commissionDb.getFromOrderTitle(), commissionDb.getAmount());
            } else {
                // Nothing is written for a commission that is not yet due; it is picked up again
                // on a later run.
                logger.error("活动佣金[{}]不可到账，现在还不是时候", commissionDb.getFromOrderTitle());
            }
        }
    }

    /**
     * 每15分钟执行一次商城订单佣金的打款
     */
    @Scheduled(cron = "0 4/15 * * * ?")
    @Async
    public void transferMallOrderCommissionToWallet() {
        logger.error("开始将商城订单佣金汇入钱包余额。。。");
        // Same flow as the activity job, but candidates come from the mall-order query.
        List<DistributerCommission> commissionList = service.selectPreTransferMallOrderCommission();
        if (Checker.listIsEmpty(commissionList)) {
            logger.error("无符合条件的商城订单佣金");
            return;
        }
        Date now = new Date();
        for (DistributerCommission commissionDb : commissionList) {
            Integer delayHours = commissionDb.getTransferDelayHours();
            // Same null-as-zero delay rule as the activity job.
            delayHours = delayHours == null ? 0 : delayHours;
            Date auditTime = commissionDb.getAuditTime();
            // Same strict due check: audit time plus delay must be earlier than this run's now.
            if (DateUtil.addHourToDate(auditTime, delayHours).before(now)) {
                service.transferToWallet(commissionDb);
                logger.error("商城订单佣金[{}]已到账，金额：{}", commissionDb.getFromOrderTitle(), commissionDb.getAmount());
            } else {
                logger.error("商城订单佣金[{}]不可到账，现在还不是时候", commissionDb.getFromOrderTitle());
            }
        }
    }
}
