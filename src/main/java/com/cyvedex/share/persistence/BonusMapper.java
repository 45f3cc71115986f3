/*
 * Declares MyBatis statements for Bonus accounts: a per-day lookup for one member, and an update
 * that adds an amount and returns the affected row count.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.Bonus;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface BonusMapper extends CrudMapper<Bonus> {

    /**
     * The list of string maps is bound under the name list, next to memberId.
     */
    Bootmap selectListByDays(@Param("list") List<Map<String, String>> list, @Param("memberId") String memberId);

    /**
     * 更新 奖金账户
     * @param amount 金额
     * @param storeId 店铺id
     * @param memberId 会员id
     * @return 结果
     */
    int updateAddAmount(@Param("amount") int amount, @Param("storeId") String storeId, @Param("memberId") String memberId);

}
