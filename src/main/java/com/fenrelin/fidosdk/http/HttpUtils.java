/*
 * Sends a form POST through one shared OkHttp client and brings every outcome back through a
 * main-thread Handler to the given StringCallback. The outcome is one of three: a bad url caught
 * before any call, a transport failure reported by OkHttp, or a response that is either rejected
 * or turned into text by the callback itself.
 */
package com.fenrelin.fidosdk.http;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the FIDO servers. Results come back on the main thread.
 */
public class HttpUtils {

    /**
     * One client serves every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpUtils() {
    }

    /**
     * POSTs params as a form (application/x-www-form-urlencoded) to url. A null or malformed url, no
     * answer, or an answer other than 2xx goes to onError; the body of a 2xx answer goes to onResponse.
     */
    public static void postFrom(String url, Map<String, String> params, final StringCallback callback) {
        // OkHttp calls back on its own threads, so each callback method below is posted through
        // this Handler to run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // An entry with a null key or value is skipped rather than failing the form build.
                if (param.getKey() != null && param.getValue() != null) {
                    body.add(param.getKey(), param.getValue());
                }
            }
        }
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url, so the null
            // check joins that same catch.
            if (url == null) {
                throw new IllegalArgumentException("url can not be null.");
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (final IllegalArgumentException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No Call exists yet, so onError gets null for it; the id is 0 on every path.
                    callback.onError(null, e, 0);
                }
            });
            // Returning here means nothing is enqueued for a bad url.
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is thrown so it takes the catch path; a 404, for
                        // example, reaches onError with 404 in the message.
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // The body is read here on OkHttp's thread, before posting, and an exception
                    // from parseNetworkResponse also ends in onError.
                    final String text = callback.parseNetworkResponse(response, 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                } finally {
                    // The response is closed on every path, after its body has been read or
                    // rejected.
                    response.close();
                }
            }
        });
    }
}
