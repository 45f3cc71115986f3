/*
 * Input for one transfer. builder binds the merchant config, then buildTransferRequestParameter
 * fills the trade number, the payee, the amount and the description, which the getters return.
 */
package com.cyvedex.wxpay.model.request;

import com.cyvedex.wxpay.domain.WxpayConfig;

/**
 * A WeChat Pay transfer to an open id ("enterprise payment to change") from the given merchant.
 */
public class WxpayTransferRequestParameter {

    private WxpayConfig config;

    private String partnerTradeNo;

    private String openId;

    private String reUserName;

    /**
     * In fen.
     */
    private String amount;

    private String desc;

    public static WxpayTransferRequestParameter builder(WxpayConfig config) {
        WxpayTransferRequestParameter parameter = new WxpayTransferRequestParameter();
        parameter.config = config;
        return parameter;
    }

    /**
     * Call this after builder; until it runs, every field except config is null. The amount is a
     * string of fen, so 1.50 yuan is passed as "150".
     */
    public void buildTransferRequestParameter(String partnerTradeNo, String openId, String reUserName, String amount, String desc) {
        this.partnerTradeNo = partnerTradeNo;
        this.openId = openId;
        this.reUserName = reUserName;
        this.amount = amount;
        this.desc = desc;
    }

    public WxpayConfig getConfig() {
        return config;
    }

    public String getPartnerTradeNo() {
        return partnerTradeNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getReUserName() {
        return reUserName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
