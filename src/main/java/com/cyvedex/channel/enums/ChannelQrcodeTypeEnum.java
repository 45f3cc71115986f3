/*
 * Lists the kinds of channel QR code, a mini-program code or a link, each with a string value and
 * a description. Static maps filled at class load give lookups by value.
 */
package com.cyvedex.channel.enums;

import java.util.HashMap;
import java.util.Map;

public enum ChannelQrcodeTypeEnum {
	
	MINI_PROGRAM("mini_program","小程序码"),
	LINK("link","链接") ;

	private String value;
	private String description;
	
	private static final Map<String,String> valueMapping = new HashMap<String,String>();
	
	private static final Map<String,ChannelQrcodeTypeEnum> objectMapping = new HashMap<String,ChannelQrcodeTypeEnum>();
	static {
		// Keys are the value strings, so "mini_program" with an underscore is the exact key for
		// MINI_PROGRAM.
		for(ChannelQrcodeTypeEnum item:values()) {
			valueMapping.put(item.value(), item.description());
			objectMapping.put(item.value(), item);
		}
	}

	private ChannelQrcodeTypeEnum(String value,String description) {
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
	 * isValid is an exact, case-sensitive check, and get returns null for any string not listed.
	 */
	public static boolean isValid(String value) {
		return valueMapping.containsKey(value);
	}
	
	public static ChannelQrcodeTypeEnum get(String key) {
		return objectMapping.get(key);
	}
	
	public static void main(String[] args) {
		for(ChannelQrcodeTypeEnum e:ChannelQrcodeTypeEnum.values()){
			System.out.print(e.value+"="+e.description+"，");
		}
	}
}
