/*
 * Declares MyBatis query methods over BonusFlow records: paged listings for members and admins,
 * and sums or groupings keyed by one member id or by a list of them. Each method maps to a
 * statement of the same name that holds its SQL.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.response.BonusFlowResponse;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface BonusFlowMapper extends CrudMapper<BonusFlow> {
    List<BonusFlowResponse> pageFlows(Page page);

    Bootmap sumTeamAmount(@Param("memberId") String memberId, @Param("startDate") String startDate, @Param("endDate") String endDate);

    /**
     * 分页
     * @param page 查询条件
     * @return 分页列表
     */
    List<BonusFlow> page(Page page);

    List<Bootmap> pageForAdmin(Page page);

    /**
     * 分页(获取当前用户的分页数据)
     * @param page 查询条件
     * @return 分页列表
     */
    List<BonusFlow> myPage(Page page);

    Bootmap groupByStatus(String memberId);

    Bootmap groupByLevel(String memberId);

    /**
     * Returns Integer rather than int, so a null sum reaches the caller instead of failing the
     * result binding.
     */
    Integer sumTotalBonusByType(@Param("memberId") String memberId, @Param("type") int type);

    List<Bootmap> sumTotalBonusByTypeAndParentIdList(@Param("list") List<String> memberIdList, @Param("type") int type);

    List<Bootmap> sumBlanceAndFrozenAmountByMemberIdList(List<String> memberIdList);

    List<Bootmap> sumPersonAndTeamProfitByOrderIdList(List<String> memberIdList);

    List<Bootmap> sumPersonAndTeamProfitByMemberIdList(List<String> memberIdList);

    List<Bootmap> selectListToInitializtion();
}
