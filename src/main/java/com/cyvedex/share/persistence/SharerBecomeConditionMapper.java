/*
 * MyBatis mapper for SharerBecomeCondition records, relying only on operations inherited from
 * CrudMapper.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.SharerBecomeCondition;

@MyBatisJpaMapper
public interface SharerBecomeConditionMapper extends CrudMapper<SharerBecomeCondition> {

}
