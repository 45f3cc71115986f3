/*
 * Reads and writes a member's identity for the current HTTP user. Each value is looked up first as
 * a session attribute and then as a cookie of the same name, and writing puts the value into both.
 * The methods without a request argument use the request from ServletContextHolder. The
 * IfAbsentToThrow variants turn a null or blank value into a WegoException with NOT_MEMBER.
 */
package com.cyvedex.member.util;

import com.cyvedex.exception.WegoException;
import com.cyvedex.web.response.StatusCode;
import com.cyvedex.web.util.ServletContextHolder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员身份：会员id与openId存于 HTTP session，session 中没有时读取同名 cookie。
 * 不带 request 的方法取当前请求。
 */
public class SessionUtil {

    private static final String SESSION_MEMBER_ID_KEY = "session_member_id";
    private static final String SESSION_OPEN_ID_KEY = "session_open_id";

    public static String getMemberId(HttpServletRequest request) {
        return getSessionAndCookie(request, SESSION_MEMBER_ID_KEY);
    }

    public static String getMemberIdIfAbsentToThrow() {
        String memberId = getMemberId(ServletContextHolder.getRequest());
        if (StringUtils.isBlank(memberId)) {
            throw new WegoException(StatusCode.NOT_MEMBER);
        }
        return memberId;
    }

    /**
     * Only delegates, so it applies the same blank check and no further authentication.
     */
    public static String getMemberIdIfNotAuthToThrow() {
        return getMemberIdIfAbsentToThrow();
    }

    public static String getOpenId() {
        return getOpenId(ServletContextHolder.getRequest());
    }

    public static String getOpenId(HttpServletRequest request) {
        return getSessionAndCookie(request, SESSION_OPEN_ID_KEY);
    }

    public static String getOpenIdIfAbsentToThrow() {
        String openId = getOpenId();
        if (StringUtils.isBlank(openId)) {
            throw new WegoException(StatusCode.NOT_MEMBER);
        }
        return openId;
    }

    public static void setOpenId(String openId, HttpServletRequest request, HttpServletResponse response) {
        setSessionAndCookie(request, response, SESSION_OPEN_ID_KEY, openId);
    }

    /**
     * session 属性，没有时取同名 cookie；不在请求中时为 null
     */
    protected static String getSessionAndCookie(HttpServletRequest request, String key) {
        // With no request, for example outside request handling, the result is null rather than an
        // exception.
        if (request == null) {
            return null;
        }
        // getSession(false) avoids creating a session just to read from it; when there is no
        // session, the cookie is checked instead.
        HttpSession session = request.getSession(false);
        Object value = session == null ? null : session.getAttribute(key);
        if (value != null) {
            return value.toString();
        }
        // getCookies can be null when the request carries no cookies. The first cookie whose name
        // matches wins.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (key.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    protected static void setSessionAndCookie(HttpServletRequest request, HttpServletResponse response, String key, String value) {
        // getSession() creates a session when there is none, so the write always lands in a
        // session.
        request.getSession().setAttribute(key, value);
        Cookie cookie = new Cookie(key, value);
        // With path "/" the cookie is sent for every path. No max age is set, so it lasts for the
        // browser session.
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    protected static void removeSessionAndCookie(HttpServletRequest request, HttpServletResponse response, String key) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute(key);
        }
        Cookie cookie = new Cookie(key, null);
        cookie.setPath("/");
        // A cookie with the same name and path and max age 0 tells the browser to drop the cookie
        // that setSessionAndCookie wrote.
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }
}
