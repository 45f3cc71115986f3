/*
 * Keeps sharer friend and customer counts up to date. It stores a sharer's friend count in a
 * per-app Redis hash keyed by sharer id, using asynchronous methods, and it fills customer counts
 * into admin page rows from ShareOpenIdChainService.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.share.model.response.SharerAdminPageResponseV2;
import com.cyvedex.share.persistence.ShareOpenIdChainMapper;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

// 推广者服务
@Service
public class SharerFriendsService {

    @Autowired
    private SimpleRedisTemplate redisTemplate;
    @Autowired
    private ShareOpenIdChainMapper chainMapper;
    @Autowired
    private ShareOpenIdChainService chainService;
    @Autowired
    private MemberAccountService memberAccountService;

    private Logger logger = LoggerFactory.getLogger(SharerFriendsService.class);

    /**
     * 更新推广者的好友人数
     * @param sharerOpenId 推广者的openId
     * @param sharerId 推广者的ID
     * @param appId appId
     */
    @Async
    public void updateShareFriendsQuantityAsync(String sharerOpenId, String sharerId, String appId) {
        // Counts every chain naming this sharer as upper, at any level and including expired ones.
        // Duplicate chains from one friend are not merged.
        JpaCriteria criteria = JpaCriteria.builder();
        // 好友数量包括过期的
        criteria.eq("upperOpenId", sharerOpenId);
        int friendsQuantity = chainMapper.selectCount(criteria);
        // One Redis hash per app, named "sharer-fans-quantity-" plus the appId, holds one field
        // per sharerId whose value is the friend count.
        String redisKey = new StringBuilder("sharer-fans-quantity-").append(appId).toString();
        String mapKey = sharerId;
        redisTemplate.putMap(redisKey, mapKey, friendsQuantity);
        logger.error("更新推广者{}的团队人数为{}人", sharerOpenId, friendsQuantity);
    }

    @Async
    public void updateShareFriendsQuantityAsync(String sharerOpenId, String appId) {
        // Resolves the sharer's memberId through its account. The update is skipped when there is
        // no account or the memberId is blank.
        MemberAccount account = memberAccountService.selectByUsername(sharerOpenId, appId);
        if(account != null) {
            String memberId = account.getMemberId();
            if(StringUtil.isNotBlank(memberId)) {
                updateShareFriendsQuantityAsync(sharerOpenId, memberId, appId);
            }
        }
    }

    /**
     * Loads the app-wide customer map once and fills every row from it, using 0 for sharers with
     * no customers. An empty list is returned as is, without querying.
     */
    public List<SharerAdminPageResponseV2> assembleCustomerQuantity(List<SharerAdminPageResponseV2> list, String appId) {
        if(Checker.listNotEmpty(list)) {
            Map<String, Integer> customerQuantityAsMap = chainService.sumCustomerQuantityAsMap(appId);
            for(SharerAdminPageResponseV2 e : list) {
                String openId = e.getOpenId();
                e.setCustomerQuantity(customerQuantityAsMap.getOrDefault(openId, 0));
            }
            return list;
        }
        return list;
    }

}
