// Stand-in for the WeChat Pay transfer API ("enterprise payment to change", to an open id): answers
// as the gateway would from the inputs and stores the request with its answer.
package com.cyvedex.wxpay.service;

import com.cyvedex.alipay.model.TransferRequestStatus;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.domain.WxpayTransferRequest;
import com.cyvedex.wxpay.model.request.WxpayTransferRequestParameter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SimpleWxpayTransferService {

    /** The gateway's smallest payment, in fen. */
    private static final int MIN_AMOUNT = 30;

    @Autowired
    private WxpayTransferRequestService wxpayTransferRequestService;

    public WxpayTransferRequest transfer(WxpayTransferRequestParameter parameter) {
        WxpayConfig config = parameter.getConfig();
        WxpayTransferRequest request = new WxpayTransferRequest();
        request.setPartnerTradeNo(parameter.getPartnerTradeNo());
        request.setOpenId(parameter.getOpenId());
        request.setReUserName(parameter.getReUserName());
        request.setDescription(parameter.getDesc());
        Integer amount = parameter.getAmount() != null && parameter.getAmount().matches("-?\\d{1,9}")
                ? Integer.valueOf(parameter.getAmount()) : null;
        request.setAmount(amount);
        if (config != null) {
            request.setAppId(config.getAppId());
            request.setMchId(config.getMchId());
        }

        if (config == null || StringUtil.isBlank(config.getMchId()) || StringUtil.isBlank(config.getMchKey())) {
            refuse(request, "NO_AUTH", "商户未开通企业付款");
        } else if (StringUtil.isBlank(parameter.getPartnerTradeNo()) || StringUtil.isBlank(parameter.getOpenId()) || amount == null) {
            refuse(request, "PARAM_ERROR", "参数错误");
        } else if (amount < MIN_AMOUNT) {
            refuse(request, "AMOUNT_LIMIT", "付款金额不能小于最低限额0.3元");
        } else {
            // A successful WeChat Pay transfer answers with its own payment number and time, but
            // this stub contacts no gateway and records only the success status.
            request.setStatus(TransferRequestStatus.SUCCESS.id);
        }
        wxpayTransferRequestService.insert(request);
        return request;
    }

    private void refuse(WxpayTransferRequest request, String errCode, String errCodeDes) {
        request.setStatus(TransferRequestStatus.FAIL.id);
        request.setErrCode(errCode);
        request.setErrCodeDes(errCodeDes);
    }
}
