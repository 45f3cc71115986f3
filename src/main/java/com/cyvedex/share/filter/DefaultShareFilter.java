/*
 * Servlet filter that lets every request through and, on page requests only, may record a share
 * join. Requests end early at two checks: static resources, then any non-blank WPGSESSID header.
 * Each of the three exits calls chain.doFilter exactly once. The two fields are filled by
 * @Autowired, so they are set only when Spring creates and wires this filter. Unlike ShareFilter,
 * it needs no share switch parameter. It also does not check that the open id differs from the
 * parent id.
 */
package com.cyvedex.share.filter;

import com.cyvedex.base.filter.FilterIgnores;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.component.ShareChainComponent;
import com.cyvedex.share.config.ShareConstant;
import com.cyvedex.share.model.ShareParam;
import com.cyvedex.share.scheduler.ShareScheduler;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Passes every request on unchanged; on ordinary page requests it builds a ShareParam from the
 * "shpr" and "shareId" parameters and the session open id, and hands it to
 * ShareChainComponent.joinShare when both the parent and the open id are present.
 */
public class DefaultShareFilter implements Filter {

	@Autowired
	private ShareScheduler shareScheduler;

	/**
	 * Called only from doFilter, and only after both the parent id and the open id are found
	 * non-blank.
	 */
	@Autowired
	private ShareChainComponent shareChainComponent;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletResponse response = (HttpServletResponse) res;
		HttpServletRequest request = (HttpServletRequest) req;
		// Static resources skip the parameter and session reads below and go straight down the
		// chain.
		if(FilterIgnores.isStaticResource(request)) {
			chain.doFilter(request, response);
			return;
		}
		// Any non-blank value sends the request straight down the chain with no share handling;
		// the value itself is never read.
		String programSessionId = request.getHeader("WPGSESSID");
		if (StringUtils.isNotBlank(programSessionId)) {
			chain.doFilter(request, response);
			return;
		}
		String parentId = request.getParameter(ShareConstant.SHARE_PARENT_ID);
		String shareId = request.getParameter("shareId");
		// The open id comes from the session rather than the request, so it is blank when no user
		// is known for this session.
		String openId = SessionUtil.getOpenId();

		// The ShareParam is built on every page request, even when joinShare is not called;
		// shareId may still be null when passed on.
		ShareParam shareParam = new ShareParam();
		shareParam.setOpenId(openId);
		shareParam.setParentId(parentId);
		shareParam.setShareId(shareId);

		// Both ids must be non-blank. For example, "shpr=abc" with no session open id builds the
		// param but never joins.
		if (StringUtils.isNotBlank(parentId)) {
			if (StringUtils.isNotBlank(openId)) {
				shareChainComponent.joinShare(shareParam, request);
			}
		}

		// Runs after joinShare returns, so an exception from joinShare stops the request before it
		// reaches the chain.
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
