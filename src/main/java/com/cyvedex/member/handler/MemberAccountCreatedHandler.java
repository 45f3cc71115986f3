/*
 * Callback interface; implementations receive the newly created account and the HTTP request of
 * the login call.
 */
package com.cyvedex.member.handler;

import com.cyvedex.member.domain.MemberAccount;

import javax.servlet.http.HttpServletRequest;

/**
 * 小程序账号创建后的扩展点，由平台的登录流程调用
 */
public interface MemberAccountCreatedHandler {

    void doAfterCreate(MemberAccount miniProgramAccount, HttpServletRequest request);
}
