/*
 * Callback given both the request and the response, so implementations can read parameters or
 * write the reply.
 */
package com.cyvedex.member.handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 公众号网页授权完成后的扩展点，由平台的授权流程调用
 */
public interface WechatOAuthHandler {

    void doAfterWechatOAuth(HttpServletRequest request, HttpServletResponse response);
}
