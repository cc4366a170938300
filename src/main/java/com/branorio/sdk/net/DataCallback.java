package com.branorio.sdk.net;

/**
 * Callback of a request whose answer carries data and a message.
 */
public abstract class DataCallback<R> {

	/**
	 * @return false to send nothing
	 */
	public boolean onStart() {
		return true;
	}

	public void onFinish() {
	}

	public abstract void onSuccess(R response, String message);

	public abstract void onFailure(int code, String message);

	public void onVerifyFailure(String message) {
	}

	public void onInternalVerifyFailure(String message) {
		onVerifyFailure(message);
	}
}
