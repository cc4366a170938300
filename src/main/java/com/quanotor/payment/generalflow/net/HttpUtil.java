package com.quanotor.payment.generalflow.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The general flow's one OkHttp client. GeneralFlowActivity sets it up when it opens; every
 * request of the flow goes through it.
 */
public class HttpUtil {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static OkHttpClient sOkHttpClient;

	private HttpUtil() {
	}

	/**
	 * Replaces the client; null is ignored.
	 */
	public static synchronized void setOkHttpClient(OkHttpClient client) {
		if (client != null) {
			sOkHttpClient = client;
		}
	}

	/**
	 * The client set last, or a plain default one when none was set.
	 */
	public static synchronized OkHttpClient getOkHttpClient() {
		if (sOkHttpClient == null) {
			sOkHttpClient = new OkHttpClient();
		}
		return sOkHttpClient;
	}

	/**
	 * POSTs json (UTF-8, application/json) to url; callback is told on OkHttp's thread.
	 */
	public static Call postJson(String url, String json, Callback callback) {
		Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(JSON, json == null ? "" : json))
				.build();
		Call call = getOkHttpClient().newCall(request);
		call.enqueue(callback);
		return call;
	}
}
