package com.branorio.sdk.net;

/**
 * Callback of a request whose answer carries data, a message and a control object.
 */
public abstract class ControlDataCallback<R, C> {

	/**
	 * @return false to send nothing
	 */
	public boolean onStart() {
		return true;
	}

	public void onFinish() {
	}

	public abstract void onSuccess(R response, String message, C control);

	public void onSMS(R response, String message, C control) {
	}

	public abstract void onFailure(int code, String message, C control);

	public void onVerifyFailure(String message, C control) {
	}

	public void onInternalVerifyFailure(String message) {
		onVerifyFailure(message, null);
	}
}
