/*
 * Servlet filter that watches for channel links: when a non-static request carries the channel
 * flag set to CHANNEL_ON, it reads the channel code from the request and the member id from the
 * session and passes both to the subclass hook. Every request is then passed on down the chain.
 */
package com.cyvedex.channel.filter;

import com.cyvedex.base.filter.FilterIgnores;
import com.cyvedex.channel.config.AppConfig;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.util.RequestUtil;
import com.cyvedex.util.StringUtil;

import java.io.IOException;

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

public abstract class ChannelFilter implements Filter {
	private Logger logger=LoggerFactory.getLogger(ChannelFilter.class);

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		// The casts assume an HTTP request and response, and any other type fails here with a
		// ClassCastException.
		HttpServletResponse response = (HttpServletResponse) resp;
		HttpServletRequest request = (HttpServletRequest) req;
		
		//过滤静态资源
		if(FilterIgnores.isStaticResource(request)){
			chain.doFilter(request, response);
			return;
		}
		String channel = request.getParameter(AppConfig.CHANNEL);
		if(StringUtil.equals(channel, AppConfig.CHANNEL_ON)) {
			// 是渠道链接，进行建立渠道关系
			logger.info("渠道链接："+RequestUtil.getCurrentUrl(request));
			String channelCode = request.getParameter(AppConfig.CHANNEL_CODE);
			String memberId = SessionUtil.getMemberId(request);
			logger.info("渠道代码："+channelCode+",渠道下级："+memberId);
			// A visitor with no member id in the session gets no relationship even on a valid
			// channel link.
			if (StringUtil.isNotBlank(channelCode) && StringUtil.isNotBlank(memberId)) {
				// 建立下级与渠道的关系
				if(!StringUtil.equals(channelCode, memberId)) {
					createChannelRelationship(channelCode, memberId);
				}
			}
		}
		// Runs whether or not a relationship was made, but an exception thrown by
		// createChannelRelationship would skip it.
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {}

	/**
	 * 建立渠道关系
	 */
	protected abstract void createChannelRelationship(String channelCode, String memberId);
}
