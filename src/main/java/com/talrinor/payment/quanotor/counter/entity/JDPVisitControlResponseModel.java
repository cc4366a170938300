package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of visitControl as CPPayProcessor receives it. It is only handed on to the result
 * processor; no field of it is read.
 */
public class JDPVisitControlResponseModel implements Serializable {

}
