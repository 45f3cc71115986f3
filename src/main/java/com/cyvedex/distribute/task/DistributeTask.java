/*
 * Records a referral relationship between a member and the person who shared with them, in the
 * background. createDistributeRelationship clears two shared fields, then fills them in order:
 * createDistributeChain stores the chain rows it creates in chainList, and createDistributeLink
 * stores a new direct link in link. Both are then handed to distributeChainService.join. Because
 * these fields live on the bean and not on the stack, the method is synchronized so that
 * overlapping runs on the same instance do not mix one call's chains with another call's link. A
 * step that returns early leaves its field null.
 */
package com.cyvedex.distribute.task;

import com.cyvedex.distribute.domain.DistributeChain;
import com.cyvedex.distribute.domain.DistributeLink;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.service.impl.DistributeChainService;
import com.cyvedex.distribute.service.impl.DistributeLinkService;
import com.cyvedex.distribute.service.impl.DistributerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 分销者相关异步任务
 * 
 */
@Component
public class DistributeTask {
    private static Logger logger = LoggerFactory.getLogger(DistributeTask.class);

    @Autowired
    private DistributeChainService distributeChainService;
    @Autowired
    private DistributeLinkService distributeLinkService;
    @Autowired
    private DistributerService distributerService;

    /**
     * Chains created by the current run, one per level starting at 1; null when no chain was
     * created. It is set only through setChainList.
     */
    private List<DistributeChain> chainList;
    /**
     * Direct link created by the current run; null when the forwarder is not an audited
     * distributer or a link already exists.
     */
    private DistributeLink link;

    /**
     * 创建分销链和分销link
     * @param upperDistributerId 上级分销id
     * @param distributerId 被分销者id
     */
    @Async
    public synchronized void createDistributeRelationship(String upperDistributerId, String distributerId) {
        logger.error("distributer filter asycn start:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Clearing first matters because either build step may return without setting its field;
        // otherwise join would receive a previous call's chains or link.
        resetChainListAndLink();
        // 创建分销链
        createDistributeChain(upperDistributerId, distributerId);
        // 创建分销link
        createDistributeLink(upperDistributerId, distributerId);
        // 建立关联关系
        distributeChainService.join(chainList, link);
        logger.error("distributer filter asycn end:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * 创建分销链
     * @param upperDistributerId
     * @param distributerId
     */
    private void createDistributeChain(String upperDistributerId, String distributerId) {
        // 是否已有上级分销链
        boolean distributerHasUpperDistributer = 
            distributeChainService.getNearestChainIncludeSystemVirtualChain(distributerId) != null;
        // A distributer who already has any chain, system virtual ones included, keeps it.
        // chainList stays null, but the link step still runs.
        if(distributerHasUpperDistributer == true) {
            logger.error("{} already has upper chain,no new chain created", distributerId);
            return;
        }
        
        // 转发者是否是分销者
        String realUpperDistributerId = upperDistributerId;
        // When the forwarder is not an audited distributer, the chains are attached to the upper
        // of the forwarder's nearest non-virtual chain instead. Nothing is created if there is no
        // such chain or that upper is not audited.
        boolean upperDistributerIsDistributer = distributerService
              .selectAuditedById(upperDistributerId) != null;
          if(upperDistributerIsDistributer == false) {
              // 如果转发者不是分销者，则查询转发者的最近的一个上级分销者
              DistributeChain finalChain = distributeChainService
                  .getNearestChainExcludeSystemVirtualChain(upperDistributerId);
              // 如果转发者没有最近的一个上级分销者，则不创建任何分销链，也不记录分销link
              if(finalChain == null) {
                  logger.error("{} has no upper chain either, no new chain created", upperDistributerId);
                  return;
              }
              
              // 如果转发者的最近的一个上级分销者未审核，则不创建任何分销链
              if(distributerService.selectAuditedById(finalChain.getUpperDistributerId()) == null) {
                  logger.error("{}'s upper chain distributer is not audited, no new chain created", 
                      upperDistributerId);
                  return;
              }
              
              // 以转发者的最近的一个上级分销者作为实际上级
              realUpperDistributerId = finalChain.getUpperDistributerId();
          }

        List<DistributeChain> newChainList = new ArrayList<>();
        // 找出实际上级的所有上级分享者链
        List<DistributeChain> chainList = distributeChainService
            .listUpperChainsExcludeSystemVirtualChain(realUpperDistributerId);

        if(chainList != null && chainList.size() > 0) {
            // 如果上级分享者链不为空
            // 创建一个层级的分享链，上级为转发者
            DistributeChain level1Chain = distributeChainService
                .create(distributerId, realUpperDistributerId, 1, false);
            // Level 1 is taken by realUpperDistributerId, so at most maxLevel - 1 ancestor chains
            // are copied as levels 2 and up.
            int maxLevel = distributeChainService.maxLevel;
            newChainList.add(level1Chain);
            
            // Example with maxLevel 3: 5 ancestor chains give realSize 2, creating levels 1 to 3
            // with no root because the chain was cut. With 1 ancestor chain, realSize is 1 and the
            // level 2 chain is marked root.
            int size = chainList.size();
            // size不允许比maxLevel - 1大
            int realSize = size > maxLevel - 1 ? maxLevel - 1 : size;
            // 最远一级的分销者是否为根
            boolean theFarestDistributerIsRoot = size <= maxLevel - 1;
            
            for(int i = 1; i <= realSize; i++) {
                // 标志这条新链是否是根
                boolean isRoot = false;
                // 如果已到上级链的末端，并且是root,那么这条新链也应该是root
                if(i == realSize && theFarestDistributerIsRoot) {
                    isRoot = true;
                }
                // Ancestors are read in the list's own order, so the order returned by the service
                // decides which ancestor gets which level.
                DistributeChain chain = chainList.get(i - 1);
                // 创建最多maxLevel级别的分享链
                DistributeChain newChain = distributeChainService
                    .create(distributerId, chain.getUpperDistributerId(), i + 1, isRoot);
                newChainList.add(newChain);
            }
            
            setChainList(newChainList);
            return;
        }
        
        // 如果转发者的上级分享者链为空
        // 创建一个层级的分享链，上级为转发者，并且为根
        DistributeChain level1Chain = distributeChainService
            .create(distributerId, realUpperDistributerId, 1, true);
        // The upper has no chains of its own, so the single level 1 chain is also the root.
        newChainList.add(level1Chain);
        
        setChainList(newChainList);
    }

    /**
     * 创建分销link
     * @param upperDistributerId
     * @param distributerId
     */
    private void createDistributeLink(String upperDistributerId, String distributerId) {
        // 转发者是否是分销者
        Distributer upperDistributer = distributerService
            .selectAuditedById(upperDistributerId);
        // 转发者不是分销者
        if(upperDistributer == null) {
            // The link step uses the forwarder id as given, not the fallback upper used for
            // chains. A non-distributer forwarder can therefore produce chains but never a link.
            logger.error("转发者不是分销者，无法记录link");
            return;
        }

        // link已存在
        DistributeLink distributerLink = distributeLinkService.select(distributerId, upperDistributerId);
        // An existing link for this pair is left as it is, and the link field stays null.
        if(distributerLink != null) {
            logger.error(distributerId + "已有上级link,没有新的link生成");
            return;
        }
        
        // 在分销者与上级之间建立link
        distributerLink = distributeLinkService.create(distributerId, upperDistributerId);
        setLink(distributerLink);
    }

    /**
     * 设置分销链
     * @param chainList
     */
    private void setChainList(List<DistributeChain> chainList) {
        this.chainList = chainList;
    }

    /**
     * 设置link
     * @param link
     */
    private void setLink(DistributeLink link) {
        this.link = link;
    }

    /**
     * 重置chainList和link为null
     */
    private void resetChainListAndLink() {
        this.chainList = null;
        this.link = null;
    }
}
