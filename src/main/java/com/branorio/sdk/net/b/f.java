package com.branorio.sdk.net.b;

/**
 * Callback of a request whose answer carries data and a message.
 */
public interface f<R> {

	/**
	 * @return false to send nothing
	 */
	default boolean onStart() {
		return true;
	}

	default void onFinish() {
	}

	void onSuccess(R response, String message);

	void onFailure(int code, String message);

	default void onVerifyFailure(String message) {
	}

	default void onInternalVerifyFailure(String message) {
		onVerifyFailure(message);
	}
}
