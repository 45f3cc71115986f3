/*
 * Defines the become-condition codes, each a hyphenated string with a description. The static
 * block indexes them by code in two maps, one for validation and one that returns the constant.
 */
package com.cyvedex.share.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum SharerBecomeConditionEnum {
	NO_CONDITION("no-condition","无需条件"),
	REGIST("regist","注册"),
	REGIST_AND_AUDIT("regist-audit","注册并审核");

	private String value;
	private String description;

	private static final Map<String, String> valueMapping;
	private static final Map<String, SharerBecomeConditionEnum> objectMapping;

	static {
		valueMapping = new ConcurrentHashMap<>();
		objectMapping = new HashMap<>();
		for (SharerBecomeConditionEnum item : values()) {
			valueMapping.put(item.value(), item.description());
			objectMapping.put(item.value(), item);
		}
	}

	SharerBecomeConditionEnum(String value, String description) {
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
	 * Matches exactly and is case-sensitive. Because valueMapping is a ConcurrentHashMap, a null
	 * argument throws instead of returning false.
	 */
	public static boolean isValid(String value) {
		return valueMapping.containsKey(value);
	}

	/**
	 * Backed by a HashMap, so a null or unknown key returns null; get("regist") returns REGIST.
	 */
	public static SharerBecomeConditionEnum get(String key) {
		return objectMapping.get(key);
	}

	/**
	 * Prints every code=description pair on one line, each followed by a full-width comma, with no
	 * final newline.
	 */
	public static void main(String[] args) {
		for (SharerBecomeConditionEnum e : SharerBecomeConditionEnum.values()) {
			System.out.print(e.value + "=" + e.description + "，");
		}
	}
}
