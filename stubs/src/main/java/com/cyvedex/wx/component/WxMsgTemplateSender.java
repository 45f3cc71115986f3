// Stand-in for the WeChat template / subscribe message API: logs the message it would send.
package com.cyvedex.wx.component;

import com.cyvedex.wx.model.WxMsgTemplateParamter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WxMsgTemplateSender {

    private static final Logger logger = LoggerFactory.getLogger(WxMsgTemplateSender.class);

    public void sendTemplate(WxMsgTemplateParamter paramter) {
        for (String openId : paramter.getOpenIds()) {
            logger.info("template message {} (service type {}) of app {} to {}: {} url {}", paramter.getTemplateType(),
                    paramter.getServiceType(), paramter.getAppId(), openId, paramter.getData(), paramter.getUrl());
        }
    }
}
