/*
 * CRUD service for ShareLink rows, each recording that memberId was referred by parentId within an
 * app; ShareChainService passes an openId as memberId. Point lookups are built as JpaCriteria
 * equality filters and run through the inherited select and selectList. The first-level and
 * second-level fan lists and counts delegate to custom mapper queries that take their filters from
 * the Page. buildShareLink only creates the record; callers must insert it themselves.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.persistence.ShareLinkMapper;
import com.cyvedex.share.response.WxFansResponse;
import com.cyvedex.web.AuthenticationUser;
import com.cyvedex.web.util.GuidGenerator;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShareLinkService extends CrudService<ShareLink> {

    @Autowired
    private ShareLinkMapper mapper;
    @Autowired
    protected AuthenticationUser authenticationUser;

    @Override
    public CrudMapper<ShareLink> getMapper() {
        return mapper;
    }

    public ShareLink selectByMemberId(String memberId, String appId) {
        // Filtering on both memberId and appId lets one memberId hold separate links in different
        // apps.
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId).eq("appId", appId);
        return super.select(jpaCriteria);
    }

    public List<ShareLink> selectListByParentId(String parentId, String appId) {
        // Returns every link whose parentId matches within the app, which are that user's direct
        // referrals.
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("parentId", parentId).eq("appId", appId);
        return super.selectList(jpaCriteria);
    }

    /**
     * 查询用户的推荐信息
     * @param memberId
     * @param parentId
     * @return
     */
    public ShareLink selectBy(String memberId, String parentId) {
        // Unlike selectByMemberId, this lookup is not limited to one appId.
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId).eq("parentId", parentId);
        return super.select(jpaCriteria);
    }

    public String selectUpMemberIdByOpenId(String openId) {
        return mapper.selectUpMemberIdByOpenId(openId);
    }

    /**
     * 分页获取自己的一级粉丝
     * @param page
     */
    public List<WxFansResponse> selectFirstFansList(Page page){
        return mapper.selectFirstFansList(page);
    }

    /**
     * 查询一级关注数
     * @param openId
     * @param appellation
     * @return
     */
    public Integer selectFirstFansCount(String openId, String appellation) {
        // A null count from the mapper becomes 0, and appellation is passed to the query
        // unchanged.
        Integer count = mapper.selectFirstFansCount(openId, appellation);
        return count == null ? 0 : count;
    }

    /**
     * 分页获取自己的二级粉丝列表
     * @param page
     */
    public List<WxFansResponse> selectSecondFansList(Page page) {
        return mapper.selectSecondFansList(page);
    }

    /**
     * 查询二级关注者人数
     * @param openId
     * @param appellation
     * @return
     */
    public Integer selectSecondFansCount(String openId,String appellation){
        // Applies the same null-to-0 rule as the first-level count.
        Integer count = mapper.selectSecondFansCount(openId, appellation);
        return count == null ? 0 : count;
    }

    public List<Bootmap> selectFirstFansListForAdmin(Page page) {
        return mapper.selectFirstFansListForAdmin(page);
    }

    public List<Bootmap> selectSecondFansListForAdmin(Page page) {
        return mapper.selectSecondFansListForAdmin(page);
    }

    /**
     * Assigns a new GUID and the current time without saving anything; saveShareChainByShareLink
     * calls insert right after building.
     */
    public ShareLink buildShareLink(String memberId, String parentId, String appId) {
        ShareLink link = new ShareLink();
        link.setId(GuidGenerator.generate());
        link.setCreateTime(new Date());
        link.setParentId(parentId);
        link.setMemberId(memberId);
        link.setAppId(appId);
        return link;
    }

}
