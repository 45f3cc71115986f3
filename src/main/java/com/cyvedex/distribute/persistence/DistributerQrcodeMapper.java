/*
 * MyBatis mapper for DistributerQrcode records, using only the generic operations inherited from
 * CrudMapper.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributerQrcode;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributerQrcodeMapper extends CrudMapper<DistributerQrcode> {

}
