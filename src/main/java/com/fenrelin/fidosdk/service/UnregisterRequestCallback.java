/*
 * Handles the server's reply to a deregistration request. An HTTP error, or a response field equal
 * to "error", goes to the unregister callback as a failure. Otherwise the Base64 fidodereg payload
 * is decoded into a UAF message tagged UNREGIST. That message is passed to the FIDO SDK, which
 * reports back through the success and fail Handlers given to the constructor.
 */
package com.fenrelin.fidosdk.service;

import android.app.Activity;
import android.os.Handler;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.bean.response.DeregResp;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.Base64Util;
import com.fenrelin.fidosdk.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class UnregisterRequestCallback extends StringCallback {
    final Activity activity;
    final Handler success;
    final Handler fail;
    final FidoService.IUnRegistCallback unregisterCallback;

    UnregisterRequestCallback(Activity activity, Handler success, Handler fail, FidoService.IUnRegistCallback unregisterCallback) {
        this.activity = activity;
        this.success = success;
        this.fail = fail;
        this.unregisterCallback = unregisterCallback;
    }

    public final void onError(Call call, Exception e, int i) {
        this.unregisterCallback.onUnRegistFailure(e);
    }

    public final void onResponse(String str, int i) {
        DeregResp deregResp = GsonUtil.parseJson(str, DeregResp.class);
        // response must be non-null, or equals throws NullPointerException. The early return keeps
        // an error reply away from the SDK.
        if (deregResp.response.equals("error")) {
            this.unregisterCallback.onUnRegistFailure(new Exception(deregResp.error));
            return;
        }
        String unregisterOperationJson = Base64Util.decodeBase64String(deregResp.fidodereg);
        UAFMessage msgUnregister = new UAFMessage();
        msgUnregister.uafProtocolMessage = unregisterOperationJson;
        msgUnregister.additionalData = "UNREGIST";
        FidoSDK.getInstance(this.activity).processUAFOperation(msgUnregister, this.success, this.fail);
    }
}
