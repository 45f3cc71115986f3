package com.cyvedex.alipay.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * The Alipay account an app pays from; one row per app.
 */
@Table(name = "alipay_config")
public class AlipayConfig extends BaseDomain {
    private static final long serialVersionUID = 1L;
}
