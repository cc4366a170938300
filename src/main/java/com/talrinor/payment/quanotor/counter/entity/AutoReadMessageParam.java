package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * What the caller of CounterModel.autoReadMsg knows about the SMS to read; copied into an
 * AutoReadMsgParam request.
 */
public class AutoReadMessageParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String dataMd5;
    public String osPlatform;
    public String sdkVersion;
}
