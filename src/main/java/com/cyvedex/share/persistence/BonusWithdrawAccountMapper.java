/*
 * MyBatis mapper for BonusWithdrawAccount records that inherits CrudMapper's operations and adds a
 * page query whose filters come from the Page argument.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.BonusWithdrawAccount;

import java.util.List;

@MyBatisJpaMapper
public interface BonusWithdrawAccountMapper extends CrudMapper<BonusWithdrawAccount> {

    /**
     * 分页
     * @param page 查询条件
     * @return 分页列表
     */
    List<BonusWithdrawAccount> page(Page page);
}
