/*
 * Abstract template filter that spots share links and hands the join to a subclass through
 * saveShareChain. Static resources and requests with a non-blank WPGSESSID header pass straight
 * through. Every other request has all its parameters copied into a Bootmap. Only when the share
 * parameter equals ShareConstant.SHARE_ON does it read the parent id and session open id and log
 * them. saveShareChain runs only when both ids are non-blank and differ. Every path ends with a
 * single chain.doFilter call.
 */
package com.cyvedex.share.filter;

import com.simple.mybatis.Bootmap;
import com.cyvedex.base.filter.FilterIgnores;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.config.ShareConstant;
import com.cyvedex.util.RequestUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.util.GuidGenerator;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply only saveShareChain; the checks and the chain call stay here.
 */
public abstract class ShareFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(ShareFilter.class);
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletResponse response = (HttpServletResponse) resp;
        HttpServletRequest request = (HttpServletRequest) req;

        // 静态资源不验证
        if(FilterIgnores.isStaticResource(request)) {
            chain.doFilter(request, response);
            return;
        }

        String programSessionId = request.getHeader("WPGSESSID");
        // 判定是否是小程序端进来的请求
        if (StringUtils.isNotBlank(programSessionId)) {
            // 小程序的filter
            chain.doFilter(request, response);
            return;
        }
        // getParameter keeps only the first value of a repeated name, so "a=1&a=2" stores "1". The
        // copy is made even when sharing is off.
        Bootmap bootParam = new Bootmap();
        Enumeration<?> paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String key = (String) paramNames.nextElement();
            String value = request.getParameter(key);
            bootParam.put(key,value);
        }

        String share = request.getParameter(ShareConstant.SHARE_PARAM);
        if(StringUtil.equals(share,ShareConstant.SHARE_ON)){
            // This id appears only in the log line below, where it ties together log lines for one
            // share request.
            String requestId = GuidGenerator.generate();
            String parentId = request.getParameter(ShareConstant.SHARE_PARENT_ID);
            String openId = SessionUtil.getOpenId();
            logger.info("===>>> 进入分享的filter[ShareFilter]，分享人[memberId]：{}，分享人上线[parentId]：{}，requestId：{}，分享链接[url]：{} ", openId, parentId, requestId, RequestUtil.getCurrentUrl(request));

            // Self-referral is skipped. For example, open id "u1" with parent id "u1" logs but
            // saves nothing.
            if (StringUtil.isNotBlank(openId) && StringUtil.isNotBlank(parentId) &&!openId.equals(parentId) ) {
                saveShareChain(openId, parentId, bootParam);
            }
        }
        // Reached on every non-static, non-WPGSESSID request, whether or not a chain was saved.
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {

    }

    /**
     * Receives the full parameter copy alongside the two checked, distinct, non-blank ids.
     */
    protected abstract void saveShareChain(String openId, String parentId, Bootmap bootParam);
}
