/*
 * CRUD mapper for FileServer rows, read through FileServerService by StorableService lookups.
 */
package com.cyvedex.base.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.base.domain.FileServer;

@MyBatisJpaMapper
public interface FileServerMapper extends CrudMapper<FileServer> {

}
