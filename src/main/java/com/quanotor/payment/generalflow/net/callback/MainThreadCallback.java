package com.quanotor.payment.generalflow.net.callback;

import android.content.Context;
import android.os.Handler;

import com.quanotor.payment.generalflow.net.response.JdpayResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The callback of a request posted with HttpUtil.postJson; tells the outcome on the context's main
 * thread: onError when the request failed (its message) or the answer was not HTTP 200 or not the
 * server's JSON ("HTTP " and the status), else onAnswer; then onFinish.
 */
public abstract class MainThreadCallback implements Callback {

	private final Handler mainHandler;

	protected MainThreadCallback(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onError(e.getMessage());
				onFinish();
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		final int httpCode = response.code();
		final String body;
		try {
			body = response.body() == null ? null : response.body().string();
		} catch (IOException e) {
			onFailure(call, e);
			return;
		} finally {
			response.close();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				JdpayResponse answer = httpCode == 200 ? JdpayResponse.parse(body) : null;
				if (answer == null) {
					onError("HTTP " + httpCode);
				} else {
					onAnswer(answer);
				}
				onFinish();
			}
		});
	}

	/** the request failed, or its answer could not be read */
	protected abstract void onError(String message);

	/** the server's answer */
	protected abstract void onAnswer(JdpayResponse response);

	protected abstract void onFinish();
}
