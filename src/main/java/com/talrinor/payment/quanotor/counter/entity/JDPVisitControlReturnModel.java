/*
 * Holds the visit-control response that OpenProtocol maps from the visitControl endpoint: bound
 * phone, whether it may be edited, next step and pay config.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

public class JDPVisitControlReturnModel implements Serializable {
	public String appId;
	public String repeatParam;
	public String pinPhone;
    public boolean isEditPhone;
    public String helpUrl;
	public String payParam;
	public String nextStep;

	public CPPayConfig payConfig;

}
