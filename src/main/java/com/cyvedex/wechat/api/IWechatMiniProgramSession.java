package com.cyvedex.wechat.api;

/**
 * The WeChat mini-program session (WPGSESSID) of the wider platform; the code here only injects it.
 */
public interface IWechatMiniProgramSession {
}
