/*
 * Holds a login outcome: a success flag plus the pay parameter string.
 */
package com.talrinor.payment.quanotor.open.model;

import java.io.Serializable;

public class LoginResultData implements Serializable, Cloneable {

	public boolean isSuccess;
	
	public String payParam;
}
