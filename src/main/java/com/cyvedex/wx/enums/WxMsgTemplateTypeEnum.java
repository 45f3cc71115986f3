package com.cyvedex.wx.enums;

/**
 * Template message types; name() is the template type.
 */
public enum WxMsgTemplateTypeEnum {
    DISTRIBUTE_BONUS_WITHFRAW,
    DISTRIBUTE_SHARE_CHAIN
}
