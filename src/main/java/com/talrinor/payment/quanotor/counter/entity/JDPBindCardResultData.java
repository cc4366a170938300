package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 绑卡结果, kept on PayData; the card presenters only check that it is present.
 */
public class JDPBindCardResultData implements Serializable {

}
