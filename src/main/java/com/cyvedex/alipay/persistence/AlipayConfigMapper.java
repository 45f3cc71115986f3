/*
 * CRUD mapper for AlipayConfig rows, registered through MapperScan's MyBatisJpaMapper filter.
 */
package com.cyvedex.alipay.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.alipay.domain.AlipayConfig;

@MyBatisJpaMapper
public interface AlipayConfigMapper extends CrudMapper<AlipayConfig> {

}
