/*
 * Serializable holder for a next-step value and a pay parameter string.
 */
package com.talrinor.payment.quanotor.open.model;

import java.io.Serializable;

public class VisitControlResultData implements Serializable,Cloneable{

	public String nextStep;
	public String payParam;

}
