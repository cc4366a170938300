/*
 * Handles the server's answer to an authentication request. An "error" answer ends the operation
 * and reports status 4. Otherwise the UAF request in fidoauth is decoded and passed to the FIDO
 * SDK, whose outcome goes to the two handlers given at construction rather than back here.
 */
package com.fenrelin.fidosdk.service;

import android.app.Activity;
import android.os.Handler;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.bean.response.AuthResp;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.Base64Util;
import com.fenrelin.fidosdk.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class TransportRequestCallback extends StringCallback {
    final Activity activity;
    final FidoService.IStatusCodeCallback statusCodeCallback;
    final FidoService.ITransportCallback transportCallback;
    final Handler transportResponseHandler;
    final Handler transportErrorHandler;

    TransportRequestCallback(FidoService.ITransportCallback transportCallback, FidoService.IStatusCodeCallback statusCodeCallback, Activity activity, Handler transportResponseHandler, Handler transportErrorHandler) {
        this.transportCallback = transportCallback;
        this.statusCodeCallback = statusCodeCallback;
        this.activity = activity;
        this.transportResponseHandler = transportResponseHandler;
        this.transportErrorHandler = transportErrorHandler;
    }

    /**
     * A failed request ends the operation before reporting the exception, the same order as the
     * error-answer path.
     */
    public final void onError(Call call, Exception e, int i) {
        this.transportCallback.onEndOperation();
        this.transportCallback.onTransportFailure(e);
    }

    public final void onResponse(String str, int i) {
        AuthResp authResponse = GsonUtil.parseJson(str, AuthResp.class);
        // Only an exact "error" takes this path; any other response value is treated as carrying a
        // UAF request.
        if (authResponse.response.equals("error")) {
            this.transportCallback.onEndOperation();
            this.statusCodeCallback.statusCode((short) 4);
            return;
        }
        String fidoStr = Base64Util.decodeBase64String(authResponse.fidoauth);
        UAFMessage uafMessage = new UAFMessage();
        // The decoded text becomes the protocol message as it is, and no other UAFMessage field is
        // set.
        uafMessage.uafProtocolMessage = fidoStr;
        // Unlike the other two paths, this one returns without calling onEndOperation.
        FidoSDK.getInstance(this.activity).processUAFOperation(uafMessage, this.transportResponseHandler, this.transportErrorHandler);
    }
}
