package com.quanotor.payment.generalflow.net.callback;

import com.quanotor.payment.generalflow.counter.entity.ControlInfo;
import com.quanotor.payment.generalflow.net.response.JdpayResponse;

/**
 * Outcome of a query, told on the main thread: onRequestStart, then exactly one of onResponse,
 * onControlInfo or onError, then onRequestFinish.
 */
public interface QueryCallback {

	void onRequestStart();

	/** the server answered with success */
	void onResponse(JdpayResponse response);

	/** the server refused and sent what to show instead */
	void onControlInfo(String serverCode, ControlInfo controlInfo);

	/**
	 * the server refused without control info, or the request failed (serverCode null then);
	 * message may be empty
	 */
	void onError(String serverCode, String message);

	void onRequestFinish();
}
