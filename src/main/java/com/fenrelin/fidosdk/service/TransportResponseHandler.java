/*
 * Turns a UAF protocol message posted to this Handler into a JSON request body for the transport
 * callback. The message's protocol text goes into an AuthReq's resp field, which GsonUtil then
 * serializes.
 */
package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.bean.request.AuthReq;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.GsonUtil;

final class TransportResponseHandler extends Handler {
    final FidoService.ITransportCallback transportCallback;

    TransportResponseHandler(FidoService.ITransportCallback transportCallback) {
        this.transportCallback = transportCallback;
    }

    public final void handleMessage(Message message) {
        // message.obj must hold a UAFMessage, or the cast throws ClassCastException.
        String uafMsgJson = ((UAFMessage) message.obj).uafProtocolMessage;
        AuthReq authRequest = new AuthReq();
        authRequest.resp = uafMsgJson;
        this.transportCallback.onTransportResponse(GsonUtil.toJson(authRequest, 1));
    }
}
