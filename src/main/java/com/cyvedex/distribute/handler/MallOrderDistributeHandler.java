/*
 * Contract for crediting and reversing rewards tied to a mall order: commission for sharers and
 * distributers by level and rate, points for sharers, cancellation by order id, and a finish hook
 * keyed by order and store.
 */
package com.cyvedex.distribute.handler;

public interface MallOrderDistributeHandler {
    void giveSharerCommission(int level, int rate, String fromOrderId, String fromOrderNumber, String fromOrderMemberId, String sharerId, String productId, String productTitle, String storeId);

    void giveDistributerCommission(int level, int rate, String fromOrderId, String fromOrderNumber, String fromOrderMemberId, String distributerId, String storeId);

    void giveSharerPoint(int rate, String fromOrderId, String fromOrderNumber, String fromOrderMemberId, String sharerId);

    void cancelDistributerCommission(String orderId);
    
    void onOrderFinish(String orderId, String storeId);
}
