package com.quanotor.payment.generalflow;

/**
 * Switches of the general flow, set by the host before it starts GeneralFlowActivity.
 */
public class JDPayGeneral {

	/**
	 * true: the flow is a real-name certification, so GeneralFlowActivity queries the user info
	 * as soon as it opens. false (default): nothing is queried on opening.
	 */
	public static boolean isCertification = false;
}
