/*
 * Mapper for WxpayConfig rows; every query comes from the inherited CrudMapper.
 */
package com.cyvedex.wxpay.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.wxpay.domain.WxpayConfig;

@MyBatisJpaMapper
public interface WxpayConfigMapper extends CrudMapper<WxpayConfig> {

}
