/*
 * CRUD mapper for AlipayTransferRequest rows, found by MapperScan through the MyBatisJpaMapper
 * annotation.
 */
package com.cyvedex.alipay.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.alipay.domain.AlipayTransferRequest;

@MyBatisJpaMapper
public interface AlipayTransferRequestMapper extends CrudMapper<AlipayTransferRequest> {

}
