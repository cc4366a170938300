/*
 * Holds the login response that OpenProtocol maps from the login endpoint: success flag, next
 * step, pay parameters and pay config.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

public class JDPLoginReturnModel implements Serializable {
    public boolean isSuccess;
    public String repeatParam;
    public String commonTip;
    public String appId;
    public String nextStep;
    public String payParam;
    public CPPayConfig payConfig;
}
