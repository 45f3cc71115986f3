/*
 * Mapper for MemberLevelOrder rows. Beyond the inherited CrudMapper methods it adds one per-member
 * total query, whose list argument is bound under the name idList.
 */
package com.cyvedex.member.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.member.domain.MemberLevelOrder;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface MemberLevelOrderMapper extends CrudMapper<MemberLevelOrder> {

    /**
     * 每个会员的等级订单金额合计（分）
     * @param idList 会员id
     * @return memberId + payAmount
     */
    List<MemberLevelOrder> selectMemberAmount(@Param("idList") List<String> idList);
}
