/*
 * Mutable holder for a transfer answer: a success flag, a status holding a JoinTransferStatusCode
 * code, an error code and its text, and the merchant order number.
 */
package com.cyvedex.wxpay.model.response;

/**
 * Answer of a Join Pay transfer or transfer query.
 */
public class JoinTransferResponse {

    private boolean success;

    /**
     * JoinTransferStatusCode code; null when the request was refused.
     */
    private Integer status;

    private String errorCode;

    private String errorDesc;

    private String merchantOrderNo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The boxed status is null for a refused request. Comparing it with
     * JoinTransferStatusCode.getCode() unboxes it, which throws NullPointerException unless it is
     * checked for null first.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example status=null on a refused request.
        return "JoinTransferResponse[success=" + success + ", status=" + status + ", errorCode=" + errorCode
                + ", errorDesc=" + errorDesc + ", merchantOrderNo=" + merchantOrderNo + "]";
    }
}
