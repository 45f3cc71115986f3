/*
 * Creates and queries chain records that tie a user's openId to an upper sharer's openId, with the
 * sharer's level, an expiry time and a time until which the link can be replaced. The two builder
 * methods only fill in new entities, so the caller must persist them. The lookup methods filter by
 * openId, and most of them also keep only chains whose expireTime is later than now. The two page
 * methods put their filters into the Page for custom mapper queries, then merge per-openId
 * commission or order amounts from DistributerCommissionService, using 0 where no amount is found.
 * The customer counts only cover direct, level-1 relations.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.enums.SharerStatusEnum;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.model.response.SharerCustomersWebPageResponse;
import com.cyvedex.share.model.response.SharerFriendsWebPageResponse;
import com.cyvedex.share.persistence.ShareOpenIdChainMapper;
import com.cyvedex.share.persistence.SharerMapper;
import com.cyvedex.util.Checker;
import com.cyvedex.util.DateUtil;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShareOpenIdChainService extends CrudService<ShareOpenIdChain> {

    @Autowired
    private ShareOpenIdChainMapper mapper;
    @Autowired
    private DistributerCommissionService distributerCommissionService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private SharerMapper sharerMapper;

    /**
     * 创建关系链
     * @param openId 微信openId
     * @param upperOpenId 上级openId
     * @param level 上级openId对应的分销商的level
     * @param isRoot 上级openId对应的分销商是否root
     * @param url 发起此关系链的URL
     * @param expireDays 关系链过期天数
     * @param insteadDays 可被替换的天数
     * @return 关系链
     */
    public ShareOpenIdChain create(String openId, String upperOpenId, int level, boolean isRoot, String url, int expireDays, int insteadDays) {
        // A zero day count means about ten years, so expireDays 0 gives an expireTime of now plus
        // 3650 days; any other value, negative ones included, is used as given.
        expireDays = (expireDays==0)?3650:expireDays;
        insteadDays = (insteadDays==0)?3650:insteadDays;
        Date now = new Date();
        ShareOpenIdChain chain = new ShareOpenIdChain();
        // The chain is only built here and not inserted; saving it is left to the caller.
        chain.setId(SequenceUtil.createUuid());
        chain.setCreateTime(now);
        chain.setOpenId(openId);
        chain.setUpperOpenId(upperOpenId);
        chain.setUpperSharerLevel(level);
        chain.setUpperSharerIsRoot(isRoot);
        chain.setUrl(url);
        chain.setExpireDays(expireDays);
        // Both the expiry and replaceable times are counted from the same now, so a chain's
        // createTime, expireTime and insteadTime share one base instant.
        chain.setExpireTime(DateUtil.addDaysToDate(now, expireDays));
        chain.setInsteadDays(insteadDays);
        chain.setInsteadTime(DateUtil.addDaysToDate(now, insteadDays));
        return chain;
    }

    /**
     * 创建关系链
     * @param openId 微信openId
     * @param virtualUpperSharerId 虚拟推广者的memberId
     * @return 关系链
     */
    public ShareOpenIdChain createSystemVirtualChain(String openId, String virtualUpperSharerId) {
        // Level 0 with isRoot false marks this virtual chain.
        // listUpperChainsExcludeSystemVirtualChain filters level 0 out, but the IncludeSystem
        // lookups still return it. The link has a fixed 3650-day span and no URL.
        ShareOpenIdChain chain = new ShareOpenIdChain();
        chain.setId(SequenceUtil.createUuid());
        Date now = new Date();
        chain.setCreateTime(now);
        chain.setOpenId(openId);
        chain.setUpperOpenId(virtualUpperSharerId);
        chain.setUpperSharerIsRoot(false);
        chain.setUpperSharerLevel(0);
        chain.setExpireDays(3650);
        chain.setExpireTime(DateUtil.addDaysToDate(now, 3650));
        chain.setInsteadDays(3650);
        chain.setInsteadTime(DateUtil.addDaysToDate(now, 3650));
        chain.setUrl(null);
        return chain;
    }

    /**
     *
     * @param openId 微信openId
     * @return 一级推广者openId，未找到的话返回null
     */
    public String getRealUpperOpenId(String openId) {
        // Matches only unexpired level-1 chains for the openId and returns their upper openId, or
        // null when no such chain exists.
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("openId", openId);
        criteria.eq("upperSharerLevel", 1);
        Date now = new Date();
        criteria.gt("expireTime", now);
        ShareOpenIdChain chain = this.mapper.select(criteria);
        if(chain != null) {
            return chain.getUpperOpenId();
        }
        return null;
    }

    /**
     * 根据openId查询关系链（包括上级未分销的情况）
     * 须主要的是返回的关系链也有可能upperSharerIsRoot为false
     */
    public ShareOpenIdChain getUpperOpenIdChainIncludeSystem(String openId){
        // No expiry filter is applied here. Sorting by level ascending and then newest first means
        // a level-0 virtual chain beats a level-1 chain: with one chain at each level, the level-0
        // chain is returned.
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("openId", openId);
        criteria.orderBy("upperSharerLevel ASC, createTime DESC");
        List<ShareOpenIdChain> list = mapper.selectList(criteria);
        if( list != null && list.size() > 0 ) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据openId查询未过期的关系链（包括上级未分销的情况）
     */
    public ShareOpenIdChain getUpperOpenIdChainIncludeSystem2(String openId){
        // Same ordering as getUpperOpenIdChainIncludeSystem, but expired chains are dropped before
        // the first row is picked.
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("openId", openId);
        criteria.orderBy("upperSharerLevel ASC, createTime DESC");
        Date now = new Date();
        criteria.gt("expireTime", now);
        List<ShareOpenIdChain> list = mapper.selectList(criteria);
        if( list != null && list.size() > 0 ) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 更新关系链的过期时间和可替换时间为配置值
     * @param chainDb 关系链（数据库实体）
     * @param config 配置
     */
    public void renewInsteadAndExpireTime(ShareOpenIdChain chainDb, SharerConfig config) {
        // Builds a separate entity carrying only the id and the reset fields, instead of changing
        // chainDb. chainDb keeps its old values in memory after the update.
        ShareOpenIdChain param = new ShareOpenIdChain();
        Date now = new Date();
        param.setId(chainDb.getId());
        param.setCreateTime(now);
        // Unlike create, the config day counts are used as they are, with no fallback for zero, so
        // 0 days puts expireTime at now.
        int expireDays = config.getChainExpireDays() ;
        param.setExpireDays(expireDays);
        param.setExpireTime(DateUtil.addDaysToDate(now, expireDays));
        int insteadDays = config.getChainInsteadDays();
        param.setInsteadDays(insteadDays);
        param.setInsteadTime(DateUtil.addDaysToDate(now, insteadDays));
        updateSelective(param);
    }

    /**
     * 这个openId是否是已审核通过的推广者
     * @param openId openId
     * @param appId appId
     * @return 是否是已审核通过的推广者
     */
    public boolean isAuditedSharerId(String openId, String appId){
        // The openId is looked up as an account username under the appId, then memberId leads to
        // the sharer row. A missing account or a missing sharer gives false, and so does any audit
        // status other than AUDITED.
        MemberAccount account = memberAccountService.selectByUsername(openId, appId);
        if(account != null){
            String memberId = account.getMemberId();
            Sharer sharer = sharerMapper.selectById(memberId);
            if(sharer != null){
                return StringUtil.equals(sharer.getAuditStatus(), SharerStatusEnum.AUDITED.value());
            }
        }
        return false;
    }

    /**
     * Returns unexpired chains at levels 1 to 3 in ascending level order. Level-0 system virtual
     * chains are left out by the level > 0 condition.
     */
    public List<ShareOpenIdChain> listUpperChainsExcludeSystemVirtualChain(String openId){
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("openId", openId);
        criteria.gt("upperSharerLevel", 0);
        Date now = new Date();
        criteria.gt("expireTime", now);
        criteria.le("upperSharerLevel", 3).orderBy("upperSharerLevel ASC");
        return mapper.selectList(criteria);
    }

    /**
     * Hands the chain mapper to the CrudService base class, which uses it for generic operations
     * such as the updateSelective call in renewInsteadAndExpireTime.
     */
    public CrudMapper<ShareOpenIdChain> getMapper() {
        return mapper;
    }

    /**
     * 推广者中心-好友列表接口使用
     */
    public List<SharerFriendsWebPageResponse> selectFriendsPage(String appellation, String upperOpenId, String memberId, boolean showCommission,int accountType, Page page) {
        page.put("openId", upperOpenId);
        page.put("accountType", accountType);

        // Restricts the friends query to direct, level-1 relations under the upper openId.
        int maxLevel = 1;
        page.put("maxLevel", maxLevel);

        page.put("now", new Date());
        if(StringUtil.isNotBlank(appellation)) {
            // Wraps the name in wildcards for a LIKE match: "Li" becomes "%Li%". A blank name adds
            // no name filter at all.
            page.put("name", new StringBuilder("%").append(appellation).append("%").toString());
        }
        List<SharerFriendsWebPageResponse> openIdList = mapper.selectFriendsPage(page);
        // An empty page is returned at once, so the commission service is not queried with no
        // openIds.
        if(Checker.listIsEmpty(openIdList)) {
            return openIdList;
        }
        if(showCommission) {
            int commissionLevel=2;
            String type ="sharer";
            // Commission is looked up at level 2 with type "sharer" for every openId on the page,
            // and the result is keyed by openId.
            Map<String, Integer> commissionMap = distributerCommissionService.selectCommissionAsMap(openIdList, memberId, commissionLevel,type);
            for(SharerFriendsWebPageResponse openIdResponse  : openIdList) {
               String openId=openIdResponse.getOpenId();
               Integer commission =commissionMap.get(openId);
               // Friends with no entry in the commission map get 0 rather than null.
               commission=(null==commission)?0:commission;
                openIdResponse.setCommission(commission);
            }
            return  openIdList;
        }
        return openIdList;
    }

    /**
     * 推广者中心-顾客列表接口使用
     * @param appellation 条件1
     * @param upperOpenId 条件2，上级推广者的openId
     * @param showCommission 是否展示收益
     * @param page 分页条件
     * @return 分页结果
     */
    public List<SharerCustomersWebPageResponse> selectCustomersPage(String appellation, String upperOpenId, String memberId, boolean showCommission, Page page) {
        page.put("openId", upperOpenId);
        page.put("now", new Date());
        // 只给一级推广者看他的顾客
        int  maxLevel =1;
        // The same page parameters as the friends list, without accountType; the name filter is
        // again wrapped as "%name%".
        page.put("maxLevel", maxLevel);
        if(StringUtil.isNotBlank(appellation)) {
            page.put("name", new StringBuilder("%").append(appellation).append("%").toString());
        }
        List<SharerCustomersWebPageResponse> openIdList = mapper.selectCustomersPage(page);
        if(Checker.listIsEmpty(openIdList)) {
            return openIdList;
        }
        if(showCommission) {
            // Order amounts are fetched in one call for the whole page; openIds missing from the
            // map get an amount of 0 below.
            Map<String, Integer> orderAmountMap = distributerCommissionService.selectOrderAmountAsMap(openIdList, memberId);
            for(SharerCustomersWebPageResponse response  : openIdList) {
                String openId=response.getOpenId();
                Integer orderAmount =orderAmountMap.get(openId);
                orderAmount=(null==orderAmount)?0:orderAmount;

                response.setAmount(orderAmount);
            }
             return openIdList;
        }
        return openIdList;
    }

    /**
     * 计算推广者的直接顾客数，没有记录时返回0
     */
    public int sumCustomerQuantity(String openId, String appId) {
        // Builds the counts for every sharer in the app and then picks this openId's entry,
        // falling back to 0.
        Map<String, Integer> map = sumCustomerQuantityAsMap(appId);
        return map.getOrDefault(openId, 0);
    }

    public Map<String, Integer> sumCustomerQuantityAsMap(String appId) {
        Date now = new Date();
        Map<String, Integer> map = new HashMap<>();
        int maxLevel = 1; // 只能计算各个分销商的直接顾客
        // Each returned row maps an openId to its count of direct, level-1, unexpired customers,
        // with a missing quantity read as 0. When there are no rows the map is empty.
        List<Bootmap> list = this.mapper.sumCustomerQuantityAsMap(appId, now, maxLevel);
        if(Checker.listNotEmpty(list)) {
            for(Bootmap e: list) {
                map.put(e.getString("openId"), e.getInteger("quantity", 0));
            }
            return map;
        }
        return map;
    }

    /**
     * Counts distinct friend openIds that have a level-1 chain to this upper openId, with no
     * expiry filter, so expired chains count too. A friend holding several such chains is counted
     * once.
     */
    public int sumLevel1FriendIncludeExpired(String openId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.select("DISTINCT(open_id)");
        criteria.eq("upperSharerLevel", 1);
        criteria.eq("upperOpenId", openId);
        return mapper.selectCount(criteria);
    }

}
