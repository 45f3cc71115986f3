// Stand-in for the WeChat mini-program session (WPGSESSID) of the wider platform; the code here only
// injects it.
package com.cyvedex.wechat.api;

import org.springframework.stereotype.Component;

@Component
public class SimpleWechatMiniProgramSession implements IWechatMiniProgramSession {
}
