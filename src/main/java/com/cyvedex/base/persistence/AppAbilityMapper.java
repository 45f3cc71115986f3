/*
 * Mapper through which AppAbilityService counts app_ability rows to decide whether a feature is
 * open.
 */
package com.cyvedex.base.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.base.domain.AppAbility;

@MyBatisJpaMapper
public interface AppAbilityMapper extends CrudMapper<AppAbility> {

}
