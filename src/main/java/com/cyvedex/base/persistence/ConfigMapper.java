/*
 * CRUD mapper for Config rows, queried by ConfigService.getCache by code.
 */
package com.cyvedex.base.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.base.domain.Config;

@MyBatisJpaMapper
public interface ConfigMapper extends CrudMapper<Config> {

}
