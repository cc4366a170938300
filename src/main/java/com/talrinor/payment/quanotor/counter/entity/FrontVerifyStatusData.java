package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Data of the front verify status answer. It is only handed on to the result processor; no field
 * of it is read.
 */
public class FrontVerifyStatusData implements Serializable {

}
