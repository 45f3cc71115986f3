/*
 * Request parameter names and fixed values used when recording share links.
 */
package com.cyvedex.share.config;

/**
 * 分享常量
 *
 **/
public class ShareConstant {
	
	// 分享人id
	public static final String SHARE_PARENT_ID = "shpr";
	
	/**
	 * Value of the shp parameter that turns recording of the sharer on.
	 */
	public static final String SHARE_ON = "1";
	
	// 分享开关标识
	public static final String SHARE_PARAM = "shp";
	
	// 默认分享人id
	public static final String DEFAULT_SHARE_PARENT_ID = "0";

}
