package com.talrinor.payment.quanotor.net;

/**
 * Callback of a {@link NetService} request that reports, besides the data, the token the request
 * was sent with. The return values tell whether the callback dealt with the result.
 *
 * @param <T> the type of the answer's data
 */
public interface IDataResultInterface<T> {

	/**
	 * The server answered with data.
	 *
	 * @param isIgnoreBack true when the page that sent the request need not be returned to
	 * @param data         the answer's data, never null
	 * @param token        the token the request was sent with
	 */
	boolean onSuccess(boolean isIgnoreBack, T data, String token);

	/**
	 * The server switched the request to another function and sent its switch info. The coupon and
	 * plan requests of {@link NetService} have no such answer and never call it.
	 */
	boolean onSwitchSuccess(String switchInfo);

	/**
	 * The request failed or the server refused it.
	 *
	 * @param errorMsg the message of the failure
	 * @param token    the token the request was sent with
	 */
	boolean onFailure(String errorMsg, String token);

	/**
	 * The server answered with success but without data: the function is turned off (downgraded)
	 * for now.
	 */
	boolean onDowngrade();
}
