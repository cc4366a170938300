package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the dealH5Url action (CPDealH5UrlRequestParam).
 */
public class CPDealH5UrlResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
