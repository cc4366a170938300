package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

/**
 * Request of the autoReadMsg action (answer BaseResultData).
 */
public class AutoReadMsgParam extends PayRequestParam {

    public String dataMd5;
    public String osPlatform;
    public String sdkVersion;
}
