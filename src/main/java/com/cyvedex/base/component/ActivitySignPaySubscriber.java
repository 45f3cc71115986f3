package com.cyvedex.base.component;

/**
 * Called by the activity module when a member has paid an activity sign-up.
 */
public interface ActivitySignPaySubscriber {

    void subscribeActivitySignPay(Integer payAmount, Integer activityAmount, Integer distributerCommissionAmount,
            Integer sharerCommissionAmount, int point, Boolean commissionNeedAudit, String activityTitle,
            String activityImage, String memberId, String signId, String appId);

    /**
     * Called when a paid sign-up is refunded.
     */
    void subscribeActivitySignRefund(String signId, String activityTitle, String memberId, String appId);
}
