package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the face pay verification (CPFaceIdentityRequestParam); passed on to pay after a
 * successful face identity check.
 */
public class CPFaceIdentityResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
