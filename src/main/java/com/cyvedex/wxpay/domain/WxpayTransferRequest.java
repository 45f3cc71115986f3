/*
 * Persistent wxpay_transfer_request row recording one transfer. It holds the paying merchant, the
 * partner trade number, the payee's open id and name, the amount and the description, and the
 * gateway's outcome as a status plus an error code and its description.
 */
package com.cyvedex.wxpay.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A WeChat Pay transfer to an open id, with the gateway's answer.
 */
@Table(name = "wxpay_transfer_request")
public class WxpayTransferRequest extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String mchId;

    private String partnerTradeNo;

    private String openId;

    private String reUserName;

    /**
     * In fen.
     */
    private Integer amount;

    private String description;

    /**
     * TransferRequestStatus id: 1 paid, -1 refused.
     */
    private int status;

    /**
     * The gateway's error code and its description, both kept as plain strings with no parsing
     * here.
     */
    private String errCode;

    private String errCodeDes;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPartnerTradeNo() {
        return partnerTradeNo;
    }

    public void setPartnerTradeNo(String partnerTradeNo) {
        this.partnerTradeNo = partnerTradeNo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReUserName() {
        return reUserName;
    }

    public void setReUserName(String reUserName) {
        this.reUserName = reUserName;
    }

    /**
     * Integer, so unlike status an unset amount reads as null, and unboxing it then throws
     * NullPointerException.
     */
    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Primitive int, so a status that was never set reads as 0, which is neither the 1 nor the -1
     * named above.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrCodeDes() {
        return errCodeDes;
    }

    public void setErrCodeDes(String errCodeDes) {
        this.errCodeDes = errCodeDes;
    }
}
