package com.talrinor.payment.quanotor.net.callback;

/**
 * Callback of a request whose answer is handed over as a transformed object.
 *
 * @param <T> the type of the object
 */
public interface ITransformCallback<T> {

	/**
	 * The server answered with success.
	 */
	void onSuccess(T data);

	/**
	 * The request failed.
	 *
	 * @param type    the result code of the request
	 * @param message the message of the failure
	 */
	void onFailure(int type, String message);

	/**
	 * Called once after onSuccess or onFailure.
	 */
	void onFinish();
}
