/*
 * Mapper for stored transfer rows; every query comes from the inherited generic CrudMapper.
 */
package com.cyvedex.wxpay.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.wxpay.domain.WxpayTransferRequest;

@MyBatisJpaMapper
public interface WxpayTransferRequestMapper extends CrudMapper<WxpayTransferRequest> {

}
