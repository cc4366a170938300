package com.talrinor.maframe.concurrent;

/**
 * The thread a callback runs on.
 */
public final class ThreadContext {

	private ThreadContext() {
	}

	/**
	 * Called before a response is handled. A thread without a Looper (synchronous mode on a worker
	 * thread) is left without one: a Looper prepared here would never loop, so what callbacks post
	 * to it would never run. Requests made from there hand their results to the main Looper (see
	 * AsyncHttpResponseHandler).
	 */
	public static void check() {
	}
}
