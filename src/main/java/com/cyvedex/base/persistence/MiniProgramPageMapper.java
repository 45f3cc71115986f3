/*
 * CRUD mapper for MiniProgramPage rows, handed to BaseService by MiniProgramPageService.
 */
package com.cyvedex.base.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.base.domain.MiniProgramPage;

@MyBatisJpaMapper
public interface MiniProgramPageMapper extends CrudMapper<MiniProgramPage> {

}
