/*
 * Checks admin logins: it finds the live account of the request's app with the given username and
 * type, then hands the password check to SysAccountService.matches.
 */
package com.cyvedex.authority.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.persistence.SysAccountMapper;
import com.cyvedex.exception.WegoException;
import com.cyvedex.web.util.ServletContextHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 后台账号登录
 */
@Service
public class LoginService {

    @Autowired
    private SysAccountMapper mapper;
    @Autowired
    private SysAccountService sysAccountService;

    /**
     * 请求的应用（请求头 appId）内登录名、密码与账号类型都对上时返回账号，否则抛出 WegoException
     */
    public SysAccount login(String username, String password, int type) {
        SysAccount account = mapper.select(JpaCriteria.builder().eq("appId", ServletContextHolder.getAppId())
                .eq("username", username).eq("type", type).eq("isDeleted", false));
        // An unknown account and a wrong password raise the same message, so the reply does not
        // reveal which one failed; a deleted account is never found.
        if (account == null || !sysAccountService.matches(account, password)) {
            throw new WegoException("用户名或密码错误");
        }
        return account;
    }
}
