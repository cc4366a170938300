/*
 * Serializable push payload reduced to one string field so it fits into a broadcast Intent extra.
 */
package com.selroza.payment.paymentcode.push.entity;

import java.io.Serializable;

/**
 * 付款码的推送内容，随本地广播 com.selroza.sdk.payment.push_content 传递
 */
public class PushContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 推送的结果信息（ResultPushInfo 的JSON）
     */
    public String content;
}
