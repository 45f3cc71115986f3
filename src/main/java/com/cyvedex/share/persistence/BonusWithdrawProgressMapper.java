/*
 * MyBatis mapper for BonusWithdrawProgress records, adding nothing to the operations inherited
 * from CrudMapper.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.BonusWithdrawProgress;

@MyBatisJpaMapper
public interface BonusWithdrawProgressMapper extends CrudMapper<BonusWithdrawProgress> {
}
