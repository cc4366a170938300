package com.talrinor.payment.quanotor.front.entity;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;

/**
 * 前置支付渠道信息
 *
 */
public class PayChannel extends CPPayChannel {
}
