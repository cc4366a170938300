package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the autoReadMsg action (AutoReadMsgParam).
 */
public class BaseResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
