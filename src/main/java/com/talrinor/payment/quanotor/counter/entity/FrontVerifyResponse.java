package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Answer of the front verify status query (CPPayProcessor.frontVerifyStatus). It is only handed on
 * to the result processor; no field of it is read.
 */
public class FrontVerifyResponse implements Serializable {

}
