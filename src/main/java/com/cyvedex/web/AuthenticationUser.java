/*
 * A request-scoped bean that reads appId and userId from the current request's headers on every
 * call. Each value comes back exactly as sent, or null when the header is missing.
 */
package com.cyvedex.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

/**
 * 当前登录的后台用户（登录由平台负责，这里读取请求头 appId 与 userId）
 */
@Component
@RequestScope
public class AuthenticationUser {

    @Autowired
    private HttpServletRequest request;

    public String getAppId() {
        return request.getHeader("appId");
    }

    public String getUserId() {
        return request.getHeader("userId");
    }
}
