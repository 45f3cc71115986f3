package com.cyvedex.member.model;

/**
 * 带有 openId 的行（粉丝、客户列表），mapper 按 openId 批量补全其数据
 */
public interface HasOpenId {

    String getOpenId();

    void setOpenId(String openId);
}
