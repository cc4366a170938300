/*
 * STAND-IN for okhttputils' com.zhy.http.okhttp.callback.StringCallback (com.zhy:okhttputils 2.6.x, served by no
 * registry here), over okhttp3. It has only what the FIDO module calls: the two results a caller overrides
 * (onError(Call, Exception, int), onResponse(String, int)) and parseNetworkResponse, which reads a reply's body
 * as text the way the library's StringCallback does. com.fenrelin.fidosdk.http.HttpUtils sends the request and
 * calls these on the main thread, as the library does.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /**
     * The reply's body as text; runs on the network thread.
     */
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    /**
     * The request failed: no answer, an answer other than 2xx, or a body that could not be read.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
