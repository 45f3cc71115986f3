package com.cyvedex.member.service.impl;

import org.springframework.stereotype.Service;

/**
 * 会员等级权益；这里的模块没有调用它的方法
 */
@Service
public class MemberLevelItemService {
}
