package com.branorio.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;

/**
 * Takes the outcome of an HTTP request on the thread that made the handler (the main thread when
 * that one has no Looper); in synchronous mode on the thread that sent the request.
 */
public class AsyncHttpResponseHandler {

	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int CANCEL_MESSAGE = 2;

	private final Handler mHandler;
	private boolean mSynchronous;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		mHandler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				AsyncHttpResponseHandler.this.handleMessage(msg);
			}
		};
	}

	void setUseSynchronousMode(boolean synchronous) {
		mSynchronous = synchronous;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case SUCCESS_MESSAGE:
				onSuccess((byte[]) msg.obj);
				break;
			case FAILURE_MESSAGE:
				Object[] failure = (Object[]) msg.obj;
				onFailure((Throwable) failure[0], (String) failure[1]);
				break;
			case CANCEL_MESSAGE:
				onCancel();
				break;
			default:
				break;
		}
	}

	/** the body; by default handed on as UTF-8 text */
	public void onSuccess(byte[] body) {
		onSuccess(body == null ? null : new String(body, StandardCharsets.UTF_8));
	}

	public void onSuccess(String content) {
	}

	/**
	 * @param content the body of an answer that was not a success, or null
	 */
	public void onFailure(Throwable error, String content) {
	}

	public void onCancel() {
	}

	void sendSuccessMessage(byte[] body) {
		sendMessage(SUCCESS_MESSAGE, body);
	}

	void sendFailureMessage(Throwable error, String content) {
		sendMessage(FAILURE_MESSAGE, new Object[] { error, content });
	}

	void sendCancelMessage() {
		sendMessage(CANCEL_MESSAGE, null);
	}

	private void sendMessage(int what, Object obj) {
		Message msg = mHandler.obtainMessage(what, obj);
		if (mSynchronous) {
			handleMessage(msg);
		} else {
			mHandler.sendMessage(msg);
		}
	}
}
