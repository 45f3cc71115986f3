/*
 * Single-method callback that receives the account just bound.
 */
package com.cyvedex.member.handler;

import com.cyvedex.member.domain.MemberAccount;

/**
 * 账号绑定到会员后的扩展点，由平台的绑定流程调用
 */
public interface MemberBindHandler {

    void doAfterMemberBind(MemberAccount memberAccount);
}
