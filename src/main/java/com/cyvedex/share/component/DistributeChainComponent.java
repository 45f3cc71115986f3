/*
 * Runs after WeChat OAuth and starts building a referral relationship when the request asks for
 * one. If the distribute parameter matches the on value, it reads the referrer id from the request
 * and the current member id from the session. It then passes both to
 * DistributeTask.createDistributeRelationship, which is marked @Async.
 */
package com.cyvedex.share.component;

import com.cyvedex.distribute.config.AppConfig;
import com.cyvedex.distribute.task.DistributeTask;
import com.cyvedex.member.handler.WechatOAuthHandler;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.RequestUtil;
import com.cyvedex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 微信授权后，根据请求参数保存分销关系
 * 异步建立DistributeLink和DistributeChain
 *
 */
@Component
public class DistributeChainComponent implements WechatOAuthHandler {

    private static Logger logger = LoggerFactory.getLogger(DistributeChainComponent.class);

    @Autowired
    private DistributeTask distributeTask;

    @Override
    public void doAfterWechatOAuth(HttpServletRequest request, HttpServletResponse response) {
        String distribute = request.getParameter(AppConfig.DISTRIBUTE);

        // Any other value, or a missing parameter, skips referral handling entirely.
        if (StringUtil.equals(distribute, AppConfig.DISTRIBUTE_ON)) {
            logger.info("Thread:{},distribute uri:{}", Thread.currentThread().getName(),
                RequestUtil.getCurrentUrl(request));

            String upperDistributerId = request.getParameter(AppConfig.DISTRIBUTER);
            // The member just authorized becomes the downstream distributer. The referrer comes
            // only from the request parameter.
            String distributerId = SessionUtil.getMemberId(request);
            logger.info("Thread:{},upper distibuterId:{},distributerId:{}", Thread.currentThread().getName(),
                upperDistributerId, distributerId);
            // 上级与当前用户均存在且不相同时才建立分销关系
            if (StringUtil.isNotBlank(upperDistributerId) && StringUtil.isNotBlank(distributerId)
                && !StringUtil.equals(upperDistributerId, distributerId)) {

                logger.error("distributer filter asycn ready:"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                // Reached only when both ids are non-blank and differ, so members cannot refer
                // themselves. The relationship is built inside DistributeTask, not on this
                // request.
                distributeTask.createDistributeRelationship(upperDistributerId, distributerId);
            }
        }

    }

}
