/*
 * Defines the two level-condition goal types as string codes with descriptions, indexed by code in
 * two HashMaps built once by the static block.
 */
package com.cyvedex.share.enums;

import java.util.HashMap;
import java.util.Map;

public enum SharerLevelConditionGoalTypeEnum {
	FRIENDS_QUANTITY("friends-quantity", "团队数量"),
	ORDER_AMOUNT("order-amount", "推广订单金额");

	private String value;
	private String description;

	private static final Map<String, String> valueMapping;
	private static final Map<String, SharerLevelConditionGoalTypeEnum> objectMapping;

	static {
		// Unlike in SharerBecomeConditionEnum and SharerChainModeEnum, valueMapping here is a
		// HashMap, so isValid(null) returns false instead of throwing.
		valueMapping = new HashMap<>();
		objectMapping = new HashMap<>();
		for (SharerLevelConditionGoalTypeEnum item : values()) {
			valueMapping.put(item.value(), item.description());
			objectMapping.put(item.value(), item);
		}
	}

	SharerLevelConditionGoalTypeEnum(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String value() {
		return value;
	}

	public String description() {
		return description;
	}

	public static boolean isValid(String value) {
		return valueMapping.containsKey(value);
	}

	/**
	 * get("order-amount") returns ORDER_AMOUNT; any other string, including null, returns null.
	 */
	public static SharerLevelConditionGoalTypeEnum get(String key) {
		return objectMapping.get(key);
	}

	public static void main(String[] args) {
		for (SharerLevelConditionGoalTypeEnum e : SharerLevelConditionGoalTypeEnum.values()) {
			System.out.print(e.value + "=" + e.description + "，");
		}
	}
}
