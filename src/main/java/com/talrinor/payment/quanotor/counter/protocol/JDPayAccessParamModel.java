package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

import java.io.Serializable;

/**
 * 访问控制接入 (the visit-control "access" action); the answer is a JDPayAccessReturnModel. Like
 * JDPVisitControlParamModel it carries only the request's nonce, time stamp and token.
 */
public class JDPayAccessParamModel extends PayRequestParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
