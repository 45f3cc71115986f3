/*
 * Input for one Alipay transfer, pairing the app's AlipayConfig with the transfer details.
 * builder() creates it holding only the config, then buildTransferRequestParameter fills every
 * other field at once; there are no setters, so until that call every getter but getConfig returns
 * null.
 */
package com.cyvedex.alipay.model.request;

import com.cyvedex.alipay.domain.AlipayConfig;

/**
 * An Alipay transfer to an account from the app's Alipay config.
 */
public class AlipayTransferRequestParameter {

    private AlipayConfig config;

    private String outOrderId;

    private String outBizNo;

    private String payeeAccount;

    /**
     * In yuan, e.g. "9.5".
     */
    private String amount;

    private String payeeRealName;

    private String remark;

    /**
     * A static factory, not a chain: it returns the object, and the details go through a separate
     * call.
     */
    public static AlipayTransferRequestParameter builder(AlipayConfig config) {
        AlipayTransferRequestParameter parameter = new AlipayTransferRequestParameter();
        parameter.config = config;
        return parameter;
    }

    /**
     * Each call overwrites all six details; amount here is yuan text, unlike the fen integer
     * stored on AlipayTransferRequest.
     */
    public void buildTransferRequestParameter(String outOrderId, String outBizNo, String payeeAccount, String amount,
            String payeeRealName, String remark) {
        this.outOrderId = outOrderId;
        this.outBizNo = outBizNo;
        this.payeeAccount = payeeAccount;
        this.amount = amount;
        this.payeeRealName = payeeRealName;
        this.remark = remark;
    }

    public AlipayConfig getConfig() {
        return config;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public String getOutBizNo() {
        return outBizNo;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayeeRealName() {
        return payeeRealName;
    }

    public String getRemark() {
        return remark;
    }
}
