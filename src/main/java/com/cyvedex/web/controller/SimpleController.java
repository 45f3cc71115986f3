/*
 * A base for controllers that reads appId through ServletContextHolder and builds a Page from the
 * request parameters.
 */
package com.cyvedex.web.controller;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.math.NumberUtils;

import com.cyvedex.web.util.ServletContextHolder;
import com.simple.mybatis.Page;

/**
 * 控制器基类
 */
public abstract class SimpleController {

    /** 当前请求头 appId */
    protected String getAppId() {
        return ServletContextHolder.getAppId();
    }

    /**
     * 按请求参数 pageNum（从 1 开始，默认 1）和 pageSize（默认 10）分页，
     * 并把全部请求参数放入 Page 的参数
     */
    protected Page buildPage(HttpServletRequest request) {
        Page page = new Page();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // Each name maps to its first value only; pageNum and pageSize are copied in as raw
            // strings too.
            page.put(name, request.getParameter(name));
        }
        // A missing or non-numeric pageNum gives 1, and 0 or negative values are raised to 1.
        page.setPageNum(Math.max(1, NumberUtils.toInt(request.getParameter("pageNum"), 1)));
        // Only missing or non-numeric input falls back to 10 ("abc" gives 10); other values, 0 or
        // negative included, pass as given.
        page.setPageSize(NumberUtils.toInt(request.getParameter("pageSize"), 10));
        return page;
    }
}
