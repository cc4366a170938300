package com.selroza.risk.identity.verify.util;

/**
 * LorasHttpUtil 网络请求的结果回调
 */
public interface LorasHttpCallback {

    /**
     * Called on the pool thread that ran the request, when the HTTP layer gave no bytes at all.
     * onFailInCurentThread follows for the same request.
     */
    void onFailInNetThread(int errCode, String errMsg);

    /**
     * Called on the thread that handles the result (the caller's thread for a bad url or body, the
     * main thread after a request): 901 empty result, 902 bad parameter, 911 HTTP failure.
     */
    void onFailInCurentThread(int errCode, String errMsg);

    /**
     * Called on the main thread with the response body of an HTTP 200.
     */
    void onSuccess(String result);
}
