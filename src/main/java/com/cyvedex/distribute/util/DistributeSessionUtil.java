/*
 * Stores and reads the current distributer id and channel id under two fixed keys. Setters and
 * removers change the HttpSession attribute directly and then also call the inherited
 * session-and-cookie helpers with the same key. Getters read only through the inherited helper.
 */
package com.cyvedex.distribute.util;

import com.cyvedex.member.util.SessionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 分销者与渠道的session
 *
 */
public class DistributeSessionUtil extends SessionUtil {
	
	private final static String SESSION_DISTRIBUTER_ID_KEY = "session_distributer_id";
	private final static String SESSION_CHANNEL_ID_KEY = "session_channel_id";
	
	public static String getDistributerId(HttpServletRequest request) {
		// Reads through the inherited helper rather than the session alone, so the result depends
		// on how that helper combines session and cookie.
		return getSessionAndCookie(request, SESSION_DISTRIBUTER_ID_KEY);
	}
	
	public static void removeDistributerId(HttpServletRequest request, HttpServletResponse response) {
		// getSession() creates a session when none exists, so removing an id can start a new
		// session.
		HttpSession session = request.getSession();
		session.removeAttribute(SESSION_DISTRIBUTER_ID_KEY);
		removeSessionAndCookie(request, response, SESSION_DISTRIBUTER_ID_KEY);
	}
	
	public static void setDistributerId(String distributerId, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		// The attribute is written here and again through setSessionAndCookie with the same key
		// and value.
		session.setAttribute(SESSION_DISTRIBUTER_ID_KEY, distributerId);
		setSessionAndCookie(request, response, SESSION_DISTRIBUTER_ID_KEY, distributerId);
	}
	
	public static String getChannelId(HttpServletRequest request) {
		return getSessionAndCookie(request, SESSION_CHANNEL_ID_KEY);
	}
	
	public static void removeChannelId(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		session.removeAttribute(SESSION_CHANNEL_ID_KEY);
		removeSessionAndCookie(request, response, SESSION_CHANNEL_ID_KEY);
	}
	
	public static void setChannelId(String channelId, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		session.setAttribute(SESSION_CHANNEL_ID_KEY, channelId);
		setSessionAndCookie(request, response, SESSION_CHANNEL_ID_KEY, channelId);
	}

}
