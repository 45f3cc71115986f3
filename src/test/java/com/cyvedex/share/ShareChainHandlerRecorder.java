/*
 * Records each share parameter dispatched to share-chain handlers in a static list that tests
 * read.
 */
package com.cyvedex.share;

import com.cyvedex.share.handler.ShareChainHandler;
import com.cyvedex.share.model.ShareParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/**
 * Test-only ShareChainHandler that records what ShareScheduler dispatches (EH-11).
 */
@Component
public class ShareChainHandlerRecorder implements ShareChainHandler {

    /**
     * Copy-on-write, so appends from a dispatching thread and reads by a test do not clash.
     */
    static final List<ShareParam> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public void doAfterShare(ShareParam shareParam) {
        CALLS.add(shareParam);
    }
}
