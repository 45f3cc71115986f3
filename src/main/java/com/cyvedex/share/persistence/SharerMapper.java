/*
 * MyBatis paged queries over Sharer records: admin and store listings in two response shapes, and
 * platform and store audit pages, each taking its filters from the Page argument.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.model.response.SharerAdminPageResponse;
import com.cyvedex.share.model.response.SharerAdminPageResponseV2;
import com.cyvedex.share.model.response.SharerPlatformAuditResponse;

import java.util.List;

@MyBatisJpaMapper
public interface SharerMapper extends CrudMapper<Sharer> {

    /**
     * @param page 分页对象
     * @return 分页数据
     */
    List<SharerAdminPageResponse> selectPageForAdmin(Page page);

    List<SharerAdminPageResponseV2> selectPageForAdminV2(Page page);

    /**
     * Uses the same V2 response type as the admin query; only the mapped statement differs.
     */
    List<SharerAdminPageResponseV2> selectPageForStoreV2(Page page);

    List<SharerPlatformAuditResponse> selectPlatformAuditPage(Page page);

    List<SharerPlatformAuditResponse> selectStoreAuditPage(Page page);
}
