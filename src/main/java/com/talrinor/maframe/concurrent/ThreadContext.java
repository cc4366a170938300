package com.talrinor.maframe.concurrent;

import android.os.Looper;

/**
 * The thread a callback runs on.
 */
public final class ThreadContext {

	private ThreadContext() {
	}

	/**
	 * Makes sure the calling thread can take handler messages: a thread without a Looper gets one,
	 * so callbacks that post to a Handler work there too.
	 */
	public static void check() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}
}
