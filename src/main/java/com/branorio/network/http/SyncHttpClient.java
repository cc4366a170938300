package com.branorio.network.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends each request on the calling thread and reports to the handler before send returns.
 */
public class SyncHttpClient extends AsyncHttpClient {

	@Override
	public void send(Context context, boolean retry, Request request, AsyncHttpResponseHandler handler) {
		handler.setUseSynchronousMode(true);
		Call call = newCall(context, request);
		try {
			report(execute(call, retry), handler);
		} catch (IOException e) {
			if (call.isCanceled()) {
				handler.sendCancelMessage();
			} else {
				handler.sendFailureMessage(e, null);
			}
		} finally {
			forget(call);
		}
	}
}
