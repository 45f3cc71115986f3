/*
 * Servlet filter that detects referral-tagged requests and passes the pair of ids involved to a
 * subclass hook. Static resources pass straight through. Otherwise, when the distribute parameter
 * equals AppConfig.DISTRIBUTE_ON, it reads the upper distributer id from the request and the
 * current member id from the session. If both are non-blank and differ, it calls
 * createDistributeRelationship with them. The request then continues down the chain whether or not
 * the hook was called.
 */
package com.cyvedex.distribute.filter;

import com.cyvedex.base.filter.FilterIgnores;
import com.cyvedex.distribute.config.AppConfig;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.RequestUtil;
import com.cyvedex.util.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DistributeFilter implements Filter{
	private Logger logger = LoggerFactory.getLogger(DistributeFilter.class);
    
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
    	// Both casts throw ClassCastException if the container passes a non-HTTP request, so the
    	// filter only suits HTTP mappings.
    	HttpServletResponse response = (HttpServletResponse) resp;
    	HttpServletRequest request = (HttpServletRequest) req;
        // The early return keeps static files away from the parameter and session lookups below.
        if (FilterIgnores.isStaticResource(request)) {
            chain.doFilter(request, response);
            return;
        }

        //记录分销的程序
        String distribute = request.getParameter(AppConfig.DISTRIBUTE);
        if (StringUtil.equals(distribute, AppConfig.DISTRIBUTE_ON)) {
        	logger.info("Thread:{},distribute uri:{}",Thread.currentThread().getName(),RequestUtil.getCurrentUrl(request));
            String upperDistributerId = request.getParameter(AppConfig.DISTRIBUTER);
            String distributerId = SessionUtil.getMemberId(request);
            logger.info("Thread:{},upper distibuterId:{},distributerId:{}", Thread.currentThread().getName(),upperDistributerId, distributerId);
            // If the referrer parameter is missing or the session holds no member id, nothing is
            // recorded; an anonymous visitor with the tag is one such case.
            if (StringUtil.isNotBlank(upperDistributerId) && StringUtil.isNotBlank(distributerId)) {
                if (StringUtil.equals(upperDistributerId, distributerId)) {
                	//自己给自己刷单，服你了。
                } else {
                	logger.error(new StringBuilder().append("distributer filter asycn ready:").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).toString());
                    // Called synchronously before chain.doFilter, so an exception thrown here
                    // stops the request from reaching its target.
                    createDistributeRelationship(upperDistributerId, distributerId);
                }
            }
        }
        chain.doFilter(request, response);
    }
    
    /**
     * Subclass hook, called only with two non-blank ids that differ from each other.
     */
    protected abstract void createDistributeRelationship(String upperDistributerId, String distributerId);

    @Override
    public void destroy() {
    }
}
