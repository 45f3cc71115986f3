// Stand-in for the Alipay fund transfer API (transfer to an Alipay account): answers as the gateway
// would from the inputs and stores the request with its answer.
package com.cyvedex.alipay.service;

import com.cyvedex.alipay.domain.AlipayTransferRequest;
import com.cyvedex.alipay.model.TransferRequestStatus;
import com.cyvedex.alipay.model.request.AlipayTransferRequestParameter;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SimpleAlipayTransferService {

    /** The gateway's smallest transfer, in fen (0.1 yuan). */
    private static final int MIN_AMOUNT = 10;

    @Autowired
    private AlipayTransferRequestService alipayTransferRequestService;

    public AlipayTransferRequest transfer(AlipayTransferRequestParameter parameter) {
        AlipayTransferRequest request = new AlipayTransferRequest();
        request.setOutOrderId(parameter.getOutOrderId());
        request.setOutBizNo(parameter.getOutBizNo());
        request.setPayeeAccount(parameter.getPayeeAccount());
        request.setPayeeRealName(parameter.getPayeeRealName());
        request.setRemark(parameter.getRemark());
        Integer amount = null;
        try {
            amount = (int) Math.round(Double.parseDouble(parameter.getAmount()) * 100);
        } catch (NullPointerException | NumberFormatException e) {
            // left null: refused below
        }
        request.setAmount(amount);
        if (parameter.getConfig() != null) {
            request.setAppId(parameter.getConfig().getAppId());
        }

        if (parameter.getConfig() == null) {
            refuse(request, "应用未配置支付宝转账");
        } else if (StringUtil.isBlank(parameter.getOutBizNo()) || StringUtil.isBlank(parameter.getPayeeAccount()) || amount == null) {
            refuse(request, "参数有误");
        } else if (amount < MIN_AMOUNT) {
            refuse(request, "单笔最低转账金额0.1元");
        } else {
            request.setStatus(TransferRequestStatus.SUCCESS.id);
            // Alipay's transfer API returns its own order id on success, but this stub sends
            // nothing to any gateway and builds the id locally from the current date and a
            // 24-length sequence from SequenceUtil.
            request.setOrderId(new SimpleDateFormat("yyyyMMdd").format(new Date()) + SequenceUtil.createRandomNumberSequence(24));
        }
        alipayTransferRequestService.insert(request);
        return request;
    }

    private void refuse(AlipayTransferRequest request, String subMsg) {
        request.setStatus(TransferRequestStatus.FAIL.id);
        request.setSubMsg(subMsg);
    }
}
