/*
 * Adds no fields, so only the inherited counter fields are sent.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * H5 地址处理 (dealH5Url).
 */
public class CPDealH5UrlRequestParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
