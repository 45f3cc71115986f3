package com.cyvedex.alipay.model;

/**
 * Status of a stored transfer request. SUCCESS has the id the withdraw code compares with
 * BonusWithdrawStatus.PAYING.id (1) to mark a transfer paid.
 */
public enum TransferRequestStatus {
    FAIL(-1), // 失败
    NEW(0), // 处理中
    SUCCESS(1); // 成功

    public final int id;

    TransferRequestStatus(int id) {
        this.id = id;
    }
}
