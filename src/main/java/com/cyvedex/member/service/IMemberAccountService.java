package com.cyvedex.member.service;

import com.cyvedex.member.domain.MemberAccount;

public interface IMemberAccountService {

    /**
     * 任一应用中用户名（openId、unionId 或手机号）为 username 的账号，没有时为 null
     */
    MemberAccount selectByUsername(String username);

    /**
     * 应用 appId 中用户名为 username 的账号，没有时为 null
     */
    MemberAccount selectByUsername(String username, String appId);
}
