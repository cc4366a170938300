package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 外部引导信息, kept on PayData through its getter and setter. No field of it is read.
 */
public class ExternalGuideInfo implements Serializable {

}
