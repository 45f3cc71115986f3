// Stand-in for the Join Pay single transfer API (transfer to a bank card, and its query): refuses
// what the gateway refuses from the inputs, otherwise accepts the order. Accepted orders are kept in
// memory and answer success on query; an order this instance does not know (placed before a restart,
// or by another instance on the same database) answers "processing", so it is never failed wrongly.
package com.cyvedex.wxpay.impl;

import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wxpay.constant.JoinTransferStatusCode;
import com.cyvedex.wxpay.model.response.JoinTransferResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class JoinTransferHelper {

    /** merchantOrderNo -> merchant id of the accepted order. */
    private final Map<String, String> orders = new ConcurrentHashMap<>();

    public JoinTransferResponse singleTransfer(String merchantId, String merchantKey, String bankNumber, String name,
            String accountType, String bankChannelNumber, int amount, String description, String notifyUrl) {
        if (StringUtil.isBlank(bankNumber) || StringUtil.isBlank(name)) {
            return refuse("300002", "收款账号和收款人不能为空");
        }
        if (amount <= 0) {
            return refuse("300003", "转账金额必须大于0");
        }
        String merchantOrderNo = SequenceUtil.createUuid();
        orders.put(merchantOrderNo, merchantId);
        JoinTransferResponse response = new JoinTransferResponse();
        response.setSuccess(true);
        response.setStatus(JoinTransferStatusCode.ONGOING.getCode());
        response.setMerchantOrderNo(merchantOrderNo);
        return response;
    }

    /**
     * An order this merchant placed answers success; an unknown one answers still processing.
     */
    public JoinTransferResponse querySinglePay(String merchantId, String merchantKey, String merchantOrderNo) {
        JoinTransferResponse response = new JoinTransferResponse();
        response.setMerchantOrderNo(merchantOrderNo);
        response.setSuccess(true);
        boolean known = merchantOrderNo != null && StringUtil.equals(orders.get(merchantOrderNo), merchantId);
        response.setStatus(known ? JoinTransferStatusCode.SUCCESS.getCode() : JoinTransferStatusCode.ONGOING.getCode());
        return response;
    }

    private JoinTransferResponse refuse(String errorCode, String errorDesc) {
        JoinTransferResponse response = new JoinTransferResponse();
        response.setErrorCode(errorCode);
        response.setErrorDesc(errorDesc);
        return response;
    }
}
