/*
 * Defines the two chain modes as string codes with descriptions, and the static block indexes them
 * by code for validation and reverse lookup.
 */
package com.cyvedex.share.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum SharerChainModeEnum {
	PERMANENT("permanent", "永久绑定"),
	REPLACEABLE("replaceable", "可替换的");

	private String value;
	private String description;

	private static final Map<String, String> valueMapping;
	private static final Map<String, SharerChainModeEnum> objectMapping;

	static {
		valueMapping = new ConcurrentHashMap<>();
		objectMapping = new HashMap<>();
		for (SharerChainModeEnum item : values()) {
			valueMapping.put(item.value(), item.description());
			objectMapping.put(item.value(), item);
		}
	}

	SharerChainModeEnum(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String value() {
		return value;
	}

	public String description() {
		return description;
	}

	/**
	 * Case-sensitive: isValid("permanent") is true and "Permanent" is false, while null throws
	 * because valueMapping is a ConcurrentHashMap.
	 */
	public static boolean isValid(String value) {
		return valueMapping.containsKey(value);
	}

	public static SharerChainModeEnum get(String key) {
		return objectMapping.get(key);
	}

	/**
	 * Prints every code=description pair on one line, each followed by a full-width comma, with no
	 * final newline.
	 */
	public static void main(String[] args) {
		for (SharerChainModeEnum e : SharerChainModeEnum.values()) {
			System.out.print(e.value + "=" + e.description + "，");
		}
	}
}
