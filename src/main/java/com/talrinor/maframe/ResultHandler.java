package com.talrinor.maframe;

import android.content.Context;

/**
 * A notifier with one overridable callback for each outcome. onStart runs before the request is
 * sent (false sends nothing), onFinish after every outcome.
 */
public abstract class ResultHandler<DataType> implements ResultNotifier<DataType> {

	private Context mContext;

	@Override
	public boolean prepare(Context context) {
		mContext = context;
		return onStart();
	}

	@Override
	public void notifySuccess(DataType data, String message) {
		onSuccess(data, message);
	}

	@Override
	public void notifyFailure(int code, String message) {
		onFailure(code, message);
	}

	/**
	 * An interrupted flow goes to the screen that sent the request, if it listens for it.
	 */
	@Override
	public void notifyInterrupt(int code, String msg) {
		if (mContext instanceof OnResultInterruptListener) {
			((OnResultInterruptListener) mContext).onResultInterrupt(code, msg);
		}
	}

	@Override
	public void notifySMS(DataType data, String message) {
		onSMS(data, message);
	}

	@Override
	public void notifyVerifyFailure(String message) {
		onVerifyFailure(message);
	}

	@Override
	public void notifyCancel() {
		onCancelled();
	}

	@Override
	public void notifyFinish() {
		onFinish();
	}

	protected boolean onStart() {
		return true;
	}

	protected void onFinish() {
	}

	protected void onSuccess(DataType data, String message) {
	}

	protected void onFailure(int code, String message) {
	}

	protected void onSMS(DataType data, String message) {
	}

	protected void onVerifyFailure(String message) {
	}

	protected void onCancelled() {
	}
}
