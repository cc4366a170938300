/*
 * Sends OkHttp requests either in the background, reporting to an AsyncHttpResponseHandler, or on
 * the calling thread. Every call is filed under the context that made it until it ends, so
 * cancelRequests can cancel one screen's requests. With retry set, a failed request that was not
 * cancelled is cloned and sent once more, and the clone takes the original's place in the list.
 */
package com.branorio.network.http;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends HTTP requests in the background and reports to a response handler. Requests are kept by
 * the context that sent them, so that a screen can cancel its own.
 */
public class AsyncHttpClient {

	protected final OkHttpClient mClient = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	/**
	 * The keys are weak, so a context that is no longer referenced leaves the map along with its
	 * list.
	 */
	private final Map<Context, List<Call>> mRequests = new WeakHashMap<Context, List<Call>>();

	public void send(Context context, final boolean retry, Request request, final AsyncHttpResponseHandler handler) {
		final Call call = newCall(context, request);
		call.enqueue(new Callback() {
			// The retry enqueues this same callback object again, so the flag allows exactly one
			// retry per send.
			private boolean mRetried;

			@Override
			public void onFailure(Call failed, IOException e) {
				if (retry && !mRetried && !failed.isCanceled()) {
					mRetried = true;
					// If the failed call is no longer listed because cancelRequests removed it,
					// track returns a cancelled clone, and the retry then ends in the cancel
					// branch below.
					track(failed).enqueue(this);
					return;
				}
				forget(failed);
				if (failed.isCanceled()) {
					handler.sendCancelMessage();
				} else {
					handler.sendFailureMessage(e, null);
				}
			}

			@Override
			public void onResponse(Call done, Response response) {
				forget(done);
				report(response, handler);
			}
		});
	}

	/**
	 * Sends on the calling thread.
	 *
	 * @return the body of a successful answer
	 * @throws IOException when the request fails or the answer is not a success
	 */
	public String send(Context context, boolean retry, Request request) throws IOException {
		Call call = newCall(context, request);
		try {
			Response response = execute(call, retry);
			try {
				// The body is read before the status is checked, and the finally block closes the
				// response on both paths.
				String body = response.body() == null ? null : response.body().string();
				if (!response.isSuccessful()) {
					throw new IOException("HTTP " + response.code());
				}
				return body;
			} finally {
				response.close();
			}
		} finally {
			forget(call);
		}
	}

	public void cancelRequests(Context context) {
		List<Call> calls;
		synchronized (mRequests) {
			// The list is taken out under the lock and its calls are cancelled after the lock is
			// released.
			calls = mRequests.remove(context);
		}
		if (calls != null) {
			for (Call call : calls) {
				call.cancel();
			}
		}
	}

	protected Call newCall(Context context, Request request) {
		Call call = mClient.newCall(request);
		synchronized (mRequests) {
			List<Call> calls = mRequests.get(context);
			if (calls == null) {
				calls = new ArrayList<Call>();
				mRequests.put(context, calls);
			}
			calls.add(call);
		}
		return call;
	}

	protected Response execute(Call call, boolean retry) throws IOException {
		try {
			return call.execute();
		} catch (IOException e) {
			if (!retry || call.isCanceled()) {
				throw e;
			}
			// Only one retry: a failure of the copy is thrown to the caller.
			Call copy = track(call);
			try {
				return copy.execute();
			} catch (IOException retryFailure) {
				// A cancelled copy marks the caller's call cancelled, so the caller sees a cancel.
				if (copy.isCanceled()) {
					call.cancel();
				}
				throw retryFailure;
			} finally {
				forget(copy);
			}
		}
	}

	private Call track(Call failed) {
		Call copy = failed.clone();
		synchronized (mRequests) {
			// Every list is searched because a call does not record the context that made it.
			for (List<Call> calls : mRequests.values()) {
				int index = calls.indexOf(failed);
				if (index >= 0) {
					calls.set(index, copy);
					return copy;
				}
			}
		}
		copy.cancel();
		return copy;
	}

	protected void forget(Call call) {
		synchronized (mRequests) {
			for (Iterator<List<Call>> it = mRequests.values().iterator(); it.hasNext();) {
				List<Call> calls = it.next();
				// A context whose last call has ended is removed from the map.
				if (calls.remove(call) && calls.isEmpty()) {
					it.remove();
				}
			}
		}
	}

	protected void report(Response response, AsyncHttpResponseHandler handler) {
		try {
			byte[] body = response.body() == null ? null : response.body().bytes();
			if (response.isSuccessful()) {
				handler.sendSuccessMessage(body);
			} else {
				// A non-success status reaches the handler as a failure, with the body decoded as
				// UTF-8 text.
				handler.sendFailureMessage(new IOException("HTTP " + response.code()),
						body == null ? null : new String(body, "UTF-8"));
			}
		} catch (IOException e) {
			handler.sendFailureMessage(e, null);
		} finally {
			response.close();
		}
	}
}
