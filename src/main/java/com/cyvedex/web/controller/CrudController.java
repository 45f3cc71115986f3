/*
 * An abstract base for controllers backed by one CrudService. Subclasses supply the service and
 * the request mappings.
 */
package com.cyvedex.web.controller;

import org.springframework.beans.factory.annotation.Autowired;

import com.cyvedex.service.CrudService;
import com.cyvedex.web.AuthenticationUser;

/**
 * 单表控制器基类（不提供请求映射，子类自行映射）
 */
public abstract class CrudController<T> extends SimpleController {

    /**
     * The injected bean is a scoped proxy, so each call resolves to the current request's headers.
     */
    @Autowired
    protected AuthenticationUser authenticationUser;

    public abstract CrudService<T> getService();
}
