package com.branorio.sdk.net.b;

/**
 * Callback of a request whose answer carries data, a message and a control object.
 */
public interface g<R, C> {

	/**
	 * @return false to send nothing
	 */
	default boolean onStart() {
		return true;
	}

	default void onFinish() {
	}

	void onSuccess(R response, String message, C control);

	default void onSMS(R response, String message, C control) {
	}

	void onFailure(int code, String message, C control);

	default void onVerifyFailure(String message, C control) {
	}

	default void onInternalVerifyFailure(String message) {
		onVerifyFailure(message, null);
	}
}
