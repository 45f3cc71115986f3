/*
 * Lists the kinds of target a channel QR code can point to, each with a string value and a Chinese
 * description. Two static maps built at class load turn a string value into its description or its
 * constant.
 */
package com.cyvedex.channel.enums;

import java.util.HashMap;
import java.util.Map;

public enum ChannelQrcodeTargetTypeEnum {
	
	UNDEFINE("undefine","未定义"), 
	ACTIVITY("activity","活动"), 
	PRODUCT("product","商品"), 
	NEWS("news","图文"), 
	GROUP_SHOPPING("group-shopping","团购"),
	MINI_PROGRAM_PAGE("mini-program-page","小程序页面");

	private String value;
	private String description;
	
	private static final Map<String,String> valueMapping = new HashMap<String,String>();
	
	private static final Map<String,ChannelQrcodeTargetTypeEnum> objectMapping = new HashMap<String,ChannelQrcodeTargetTypeEnum>();
	static {
		// The static block runs after every constant is constructed, so values() is complete;
		// "group-shopping" maps to GROUP_SHOPPING.
		for(ChannelQrcodeTargetTypeEnum item:values()) {
			valueMapping.put(item.value(), item.description());
			objectMapping.put(item.value(), item);
		}
	}

	private ChannelQrcodeTargetTypeEnum(String value,String description) {
		this.value = value;
		this.description = description;
	}
	
	public String value() {
		return this.value;
	}
	
	public String description() {
		return this.description;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Product" or null is invalid, and get returns null
	 * for any unknown key.
	 */
	public static boolean isValid(String value) {
		return valueMapping.containsKey(value);
	}
	
	public static ChannelQrcodeTargetTypeEnum get(String key) {
		return objectMapping.get(key);
	}
	
	/**
	 * Prints every value=description pair on one line.
	 */
	public static void main(String[] args) {
		for(ChannelQrcodeTargetTypeEnum e:ChannelQrcodeTargetTypeEnum.values()){
			System.out.print(e.value+"="+e.description+"，");
		}
	}
}
