package com.quanotor.payment.generalflow;

/**
 * Switches of the general flow, set by the host before it starts GeneralFlowActivity (a flow a
 * launcher's bundle starts sets them itself).
 */
public class JDPayGeneral {

	/**
	 * true: the flow starts with the real-name certification, so GeneralFlowActivity queries the
	 * user info as soon as it opens (a certification ends with it; an order payment goes on from
	 * the confirmed info to its pay channel). false (default): nothing is queried on opening.
	 */
	public static boolean isCertification = false;
}
