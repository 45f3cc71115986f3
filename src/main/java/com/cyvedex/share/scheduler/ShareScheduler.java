/*
 * Holds the share-chain save as a method marked @Async, so Spring can run it off the caller's
 * thread. It saves the chain from the sharer and their parent and records whether any row was
 * written. It then calls doAfterShare on each ShareChainHandler that InterfaceDispatcher collects.
 */
package com.cyvedex.share.scheduler;

import com.cyvedex.member.service.IMemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.share.handler.ShareChainHandler;
import com.cyvedex.share.model.ShareParam;
import com.cyvedex.share.service.ShareChainService;
import com.cyvedex.share.service.ShareLinkService;
import com.cyvedex.util.InterfaceDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ShareScheduler {

    private static final Logger logger = LoggerFactory.getLogger(ShareScheduler.class);

    @Autowired
    private ShareChainService shareChainService;

    @Autowired
    private MemberService memberService;

    @Autowired
    private IMemberAccountService memberAccountService;

    @Autowired
    private ShareLinkService shareLinkService;

    /**
     * The param is changed here (setChain) before the handlers receive it, so every handler sees
     * the chain flag.
     */
    @Async
    public void saveShareChain(ShareParam param) {

        logger.error("异步执行分享链的保存操作，分享人[memberId]：{}，分享人上线[parentId]：{}", param.getOpenId(), param.getParentId());

        // The open id is passed as the sharer, together with the parent id and app id. The
        // returned row count is the only signal of whether a chain was written.
        int rows = shareChainService.saveShareChainByShareLink(param.getOpenId(), param.getParentId(), param.getAppId());

        // The chain flag is true only when at least one row was written. Handlers use it to tell a
        // new chain apart from a share that added none.
        param.setChain(rows > 0);

        InterfaceDispatcher.builder().collect(ShareChainHandler.class).forEach(e -> e.doAfterShare(param));

    }

}
