// Stand-in for the WeChat Pay service of the wider platform; the code here only injects it.
package com.cyvedex.wxpay.service;

import org.springframework.stereotype.Service;

@Service
public class PayService {
}
