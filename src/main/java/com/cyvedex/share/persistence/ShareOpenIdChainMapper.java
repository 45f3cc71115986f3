/*
 * Declares MyBatis queries over ShareOpenIdChain records: paged friend and customer listings for a
 * sharer, and customer counts either for one open id and member or per app as a list of rows.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.model.response.SharerCustomersWebPageResponse;
import com.cyvedex.share.model.response.SharerFriendsWebPageResponse;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisJpaMapper
public interface ShareOpenIdChainMapper extends CrudMapper<ShareOpenIdChain> {
    List<SharerFriendsWebPageResponse> selectFriendsPage(Page page);

    List<SharerCustomersWebPageResponse> selectCustomersPage(Page page);

    /**
     * The caller supplies now and maxLevel as parameters, and Integer allows a null count.
     */
    Integer sumCustomerQuantity(@Param("openId") String openId, @Param("memberId") String memberId,
                                @Param("now") Date now, @Param("maxLevel") int maxLevel);

    List<Bootmap> sumCustomerQuantityAsMap(@Param("appId") String appId, @Param("now") Date now, @Param("maxLevel") int maxLevel);
}
