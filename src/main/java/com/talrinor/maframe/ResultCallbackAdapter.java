/*
 * Adapts Callbackable results to a ResultNotifier on the main thread, posting through a new
 * main-looper Handler when called from another thread. With a count n, the first n−1 results go
 * only through notifyTo. The n-th and any later result go to onHandle, which also calls
 * notifyFinish.
 */
package com.talrinor.maframe;

import android.os.Handler;
import android.os.Looper;

import com.talrinor.maframe.concurrent.Callbackable;

/**
 * Passes results to a notifier on the main thread. Told a count of requests, it finishes the
 * notifier only with the last result.
 */
public class ResultCallbackAdapter<DataType> implements Callbackable<Result<DataType>> {

	private final ResultNotifier<DataType> mNotifier;
	private int mPending;

	public ResultCallbackAdapter(ResultNotifier<DataType> notifier) {
		this(notifier, 1);
	}

	public ResultCallbackAdapter(ResultNotifier<DataType> notifier, int count) {
		mNotifier = notifier;
		mPending = count;
	}

	public ResultNotifier<DataType> notifier() {
		return mNotifier;
	}

	@Override
	public void callback(final Result<DataType> result) {
		// With no notifier, results are dropped.
		if (mNotifier == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(result);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(result);
				}
			});
		}
	}

	private void deliver(Result<DataType> result) {
		if (result == null) {
			// A null result becomes ERROR_PARSE with "no result", which notifyTo hands to
			// notifyFailure.
			result = new Result<DataType>(Result.ERROR_PARSE, "no result");
		}
		// For example, with a count of 2 the first result decrements mPending to 1 and only
		// notifies; the second takes it to 0 and finishes. mPending changes only on the main
		// thread.
		if (--mPending > 0) {
			result.notifyTo(mNotifier);
		} else {
			mNotifier.onHandle(result);
		}
	}
}
