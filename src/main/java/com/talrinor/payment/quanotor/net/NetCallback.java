package com.talrinor.payment.quanotor.net;

import java.io.Serializable;

/**
 * Callback of a {@link NetService} request that hands over the answer's data already read into
 * the type the caller wants.
 *
 * @param <T> the type of the answer's data
 */
public interface NetCallback<T> {

	/**
	 * The server answered with success.
	 *
	 * @param data the answer's data, null when the answer carried none
	 */
	void onSuccess(T data);

	/**
	 * The request failed or the server refused it.
	 *
	 * @param code the server's error code (the control's errorCode) when it sent one, otherwise
	 *             the result code of the request as text (see {@link com.talrinor.maframe.Result})
	 * @param msg  the server's or the client's message
	 * @param data what the failure carries for the code: the server's data for the codes that
	 *             have one, otherwise the control info, or null
	 */
	void onFailure(String code, String msg, Serializable data);
}
