package com.talrinor.maframe;

import android.content.Context;

/**
 * Receives the outcome of a request: prepare before it is sent, then one notify method for the
 * result, then notifyFinish.
 */
public interface ResultNotifier<DataType> {

	/**
	 * @return false to send nothing
	 */
	default boolean prepare(Context context) {
		return true;
	}

	default void notifySuccess(DataType data, String message) {
	}

	default void notifyFailure(int code, String message) {
	}

	default void notifyInterrupt(int code, String msg) {
	}

	default void notifySMS(DataType data, String message) {
	}

	default void notifyWaiting(String message) {
	}

	default void notifyVerifyFailure(String message) {
	}

	default void notifyCancel() {
	}

	default void notifyFinish() {
	}

	/**
	 * Takes the result of the request: passes it to the notify method of its code, then finishes.
	 */
	default void onHandle(Result<DataType> result) {
		result.notifyTo(this);
		notifyFinish();
	}
}
