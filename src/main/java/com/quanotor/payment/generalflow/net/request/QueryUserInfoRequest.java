package com.quanotor.payment.generalflow.net.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quanotor.payment.generalflow.net.HttpUtil;
import com.quanotor.payment.generalflow.net.callback.QueryCallback;
import com.quanotor.payment.generalflow.net.response.JdpayResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts the user info query over HttpUtil's client and tells the callback on the main thread.
 */
public class QueryUserInfoRequest {

	/**
	 * onRequestStart is told at once (on the calling thread); the rest as the answer comes.
	 *
	 * @param url      UrlConfig.realNameUrl("queryUserInfo")
	 * @param postData the query as JSON
	 */
	public void send(Context context, String url, String postData, final QueryCallback callback) {
		final Handler mainHandler = new Handler(context.getMainLooper());
		callback.onRequestStart();
		HttpUtil.postJson(url, postData, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(null, e.getMessage());
						callback.onRequestFinish();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int httpCode = response.code();
				final String body = response.body() == null ? null : response.body().string();
				response.close();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(httpCode, body, callback);
						callback.onRequestFinish();
					}
				});
			}
		});
	}

	private void deliver(int httpCode, String body, QueryCallback callback) {
		JdpayResponse response = httpCode == 200 ? JdpayResponse.parse(body) : null;
		if (response == null) {
			callback.onError(null, "HTTP " + httpCode);
		} else if (response.isSuccess()) {
			callback.onResponse(response);
		} else if (response.controlInfo != null) {
			callback.onControlInfo(response.code, response.controlInfo);
		} else {
			callback.onError(response.code, TextUtils.isEmpty(response.message) ? "" : response.message);
		}
	}
}
