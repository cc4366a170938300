/*
 * Runs JSON POST requests off the main thread and reports each outcome through a
 * LorasHttpCallback. Bad parameters fail at once on the calling thread with FAIL_ERROR_PARAM.
 * Valid requests become a NetTask on a shared pool: its doInBackground calls
 * LorasNetUtil.httpPost, and its onPostExecute sorts the returned text into three outcomes. Text
 * holding the LorasNetUtilError marker becomes FAIL_HTTP_EXCEPTION, empty text becomes
 * FAIL_NULL_RESULT, and anything else goes to onSuccess.
 */
package com.selroza.risk.identity.verify.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LorasHttpUtil {

    private static LorasHttpUtil instance = new LorasHttpUtil();

    public static LorasHttpUtil getInstance() {
        return instance;
    }

    /**
     * Static, but assigned in the private constructor; the eager singleton above sets it when the
     * class loads.
     */
    private static Executor exec;

    private int FAIL_NULL_RESULT = 901;
    private int FAIL_ERROR_PARAM = 902;
    private int FAIL_HTTP_EXCEPTION = 911;//自己包装的 HTTP CALL 的异常 以LorasNetUtilError:为开头 方便统一识别

    /**
     * With an unbounded queue, tasks beyond the 15 core threads wait in the queue instead of
     * starting extra threads.
     */
    private LorasHttpUtil() {
        exec = new ThreadPoolExecutor(15, 50, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void startHttpPostUsingJsonString(String params, String url, LorasHttpCallback callback) {
        // Uses 7000 ms for both the connection and the socket timeout.
        startHttpPostUsingJsonString(params, url, 7000, 7000, callback);
    }

    public void startHttpPostUsingJsonString(String params, String url, int c_timeout, int s_timeout, LorasHttpCallback callback) {

        // With a null callback nothing happens at all, not even the request.
        if (callback != null) {
            if (url == null || url.length() < 1) {
                callback.onFailInCurentThread(FAIL_ERROR_PARAM, "FAIL_ERROR_PARAM");
                return;
            }

            if (params != null && params.length() >= 1) {
                new NetTask(params, url, c_timeout, s_timeout, callback).executeOnExecutor(exec);
            } else {
                callback.onFailInCurentThread(FAIL_ERROR_PARAM, "FAIL_ERROR_PARAM");
            }
        }
    }

    private class NetTask extends AsyncTask<Void, Void, String> {

        private final String url;

        private final int c_timeout;

        private final int s_timeout;

        private final String jsonStr;

        private LorasHttpCallback callback;

        public NetTask(String jsonStr, String url, int c_timeout, int s_timeout, LorasHttpCallback callback) {
            super();
            this.callback = callback;
            this.url = url;
            this.jsonStr = jsonStr;
            this.c_timeout = c_timeout;
            this.s_timeout = s_timeout;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            // Example: a 404 comes back as "LorasNetUtilError:StatusCode404", so the callback gets
            // FAIL_HTTP_EXCEPTION with "FAIL_HTTP_EXCEPTION:LorasNetUtilError:StatusCode404".
            if (result != null && result.length() > 0) {
                if (result.contains("LorasNetUtilError")) {
                    callback.onFailInCurentThread(FAIL_HTTP_EXCEPTION, "FAIL_HTTP_EXCEPTION:" + result);
                } else {
                    callback.onSuccess(result);
                }
            } else {
                callback.onFailInCurentThread(FAIL_NULL_RESULT, "FAIL_NULL_RESULT");
            }

        }

        @Override
        protected String doInBackground(Void... voids) {

            byte[] result = LorasNetUtil.httpPost(url, jsonStr, c_timeout, s_timeout);
            String responseResult = "";
            if (result != null) {
                // Decodes the bytes with the platform default charset.
                responseResult = new String(result);
            } else {
                // A null body is reported here on the worker thread. The empty string returned
                // below then reports FAIL_NULL_RESULT again from onPostExecute.
                callback.onFailInNetThread(FAIL_NULL_RESULT, "FAIL_NULL_RESULT");
            }
            return responseResult;
        }
    }
}
