/*
 * MyBatis mapper for DistributeOpenIdLink records; it declares no methods and relies on
 * CrudMapper's inherited operations.
 */
package com.cyvedex.distribute.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.distribute.domain.DistributeOpenIdLink;
import com.cyvedex.persistence.CrudMapper;

@MyBatisJpaMapper
public interface DistributeOpenIdLinkMapper extends CrudMapper<DistributeOpenIdLink> {

}
