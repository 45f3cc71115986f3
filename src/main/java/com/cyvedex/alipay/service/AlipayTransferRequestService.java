/*
 * Access to stored transfer rows, with a lookup that returns a single row for a withdraw even when
 * several rows share its outOrderId.
 */
package com.cyvedex.alipay.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.alipay.domain.AlipayTransferRequest;
import com.cyvedex.alipay.persistence.AlipayTransferRequestMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stored Alipay transfers.
 */
@Service
public class AlipayTransferRequestService extends BaseService<AlipayTransferRequest> {

    @Autowired
    private AlipayTransferRequestMapper mapper;

    @Override
    public CrudMapper<AlipayTransferRequest> getMapper() {
        return mapper;
    }

    /**
     * The newest transfer request of this out order id (a bonus withdraw id), or null.
     */
    public AlipayTransferRequest selectTop1ByOutOrderId(String outOrderId) {
        // There is no isDeleted filter, so deleted rows count too; rows are ordered by createTime
        // descending, the first is taken, and an empty result yields null.
        List<AlipayTransferRequest> list = mapper.selectList(JpaCriteria.builder().eq("outOrderId", outOrderId)
                .orderBy("createTime DESC"));
        return list.isEmpty() ? null : list.get(0);
    }
}
