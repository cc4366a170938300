package com.quanotor.payment.generalflow.net.interceptor;

import com.quanotor.payment.generalflow.util.QuanoTorLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, body) and the answer's code and time; with showResponse also
 * the answer's body (read from a copy, so the caller still gets it whole).
 */
public class LogInterceptor implements Interceptor {

	/** bodies longer than this are not read into the log */
	private static final long MAX_LOG_BODY = 64 * 1024;

	private final String tag;
	private final boolean showResponse;

	public LogInterceptor(String tag, boolean showResponse) {
		this.tag = tag;
		this.showResponse = showResponse;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		StringBuilder log = new StringBuilder();
		log.append(request.method()).append(' ').append(request.url());
		if (request.body() != null) {
			Buffer buffer = new Buffer();
			request.body().writeTo(buffer);
			log.append(" body: ").append(buffer.readUtf8());
		}
		QuanoTorLog.d(tag, log.toString());

		long start = System.currentTimeMillis();
		Response response = chain.proceed(request);
		long time = System.currentTimeMillis() - start;
		QuanoTorLog.d(tag, response.code() + " " + request.url() + " (" + time + " ms)");
		if (showResponse && response.body() != null) {
			QuanoTorLog.d(tag, "response: " + response.peekBody(MAX_LOG_BODY).string());
		}
		return response;
	}
}
