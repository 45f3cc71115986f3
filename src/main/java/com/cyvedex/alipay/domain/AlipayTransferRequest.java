/*
 * Stored record of one Alipay transfer: the withdraw it pays, the payee, the amount in fen and
 * what the gateway answered. Several rows may share one outOrderId, and
 * AlipayTransferRequestService reads back the newest by createTime. Status ids follow
 * TransferRequestStatus, so a freshly built object holds 0, the NEW id, until 1 or -1 is set.
 */
package com.cyvedex.alipay.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * An Alipay transfer to an account, with the gateway's answer.
 */
@Table(name = "alipay_transfer_request")
public class AlipayTransferRequest extends BaseDomain {
    private static final long serialVersionUID = 1L;

    /**
     * Id of the bonus withdraw paid.
     */
    private String outOrderId;

    private String outBizNo;

    private String payeeAccount;

    private String payeeRealName;

    /**
     * In fen.
     */
    private Integer amount;

    private String remark;

    /**
     * Alipay's order id.
     */
    private String orderId;

    /**
     * TransferRequestStatus id: 1 paid, -1 refused.
     */
    private int status;

    private String subMsg;

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public String getOutBizNo() {
        return outBizNo;
    }

    public void setOutBizNo(String outBizNo) {
        this.outBizNo = outBizNo;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeRealName() {
        return payeeRealName;
    }

    public void setPayeeRealName(String payeeRealName) {
        this.payeeRealName = payeeRealName;
    }

    public Integer getAmount() {
        return amount;
    }

    /**
     * Takes fen, so the parameter's "9.5" yuan corresponds to 950 here.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Compare with TransferRequestStatus ids; 0 means no final answer has been stored.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
