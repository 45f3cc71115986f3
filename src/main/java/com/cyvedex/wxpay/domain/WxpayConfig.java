package com.cyvedex.wxpay.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A pay merchant of an app (WeChat Pay, or Join Pay when code is join).
 */
@Table(name = "wxpay_config")
public class WxpayConfig extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String mchId;

    private String mchKey;

    private Integer mchType;

    /**
     * Gateway: PayGateWayCodeEnum description(), e.g. join.
     */
    private String code;

    /**
     * WxAppServiceTypeEnum value of the app the merchant pays for.
     */
    private Integer serviceType;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getMchKey() {
        return mchKey;
    }

    public void setMchKey(String mchKey) {
        this.mchKey = mchKey;
    }

    public Integer getMchType() {
        return mchType;
    }

    public void setMchType(Integer mchType) {
        this.mchType = mchType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }
}
