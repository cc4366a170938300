package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the front verify status query (CPPayProcessor.frontVerifyStatus): the verify's result,
 * which goes back to the host.
 */
public class FrontVerifyResponse implements Serializable {

    public CPPayResultInfo resultInfo;
}
