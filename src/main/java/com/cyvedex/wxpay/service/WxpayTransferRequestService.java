/*
 * Spring service over stored transfer rows. It declares nothing beyond the inherited CRUD and
 * gives the base service its autowired mapper through getMapper.
 */
package com.cyvedex.wxpay.service;

import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.wxpay.domain.WxpayTransferRequest;
import com.cyvedex.wxpay.persistence.WxpayTransferRequestMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stored WeChat Pay transfers.
 */
@Service
public class WxpayTransferRequestService extends BaseService<WxpayTransferRequest> {

    @Autowired
    private WxpayTransferRequestMapper mapper;

    @Override
    public CrudMapper<WxpayTransferRequest> getMapper() {
        return mapper;
    }
}
