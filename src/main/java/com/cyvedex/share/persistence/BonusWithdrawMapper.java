/*
 * MyBatis mapper for BonusWithdraw records that inherits CrudMapper's operations and adds a page
 * query filtered by the Page argument.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.BonusWithdraw;

import java.util.List;

@MyBatisJpaMapper
public interface BonusWithdrawMapper extends CrudMapper<BonusWithdraw> {

    /**
     * 分页
     * @param page 查询条件
     * @return 分页列表
     */
    List<BonusWithdraw> page(Page page);
}
