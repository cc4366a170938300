/*
 * Forwards the protocol text of a UAFMessage, received as a Handler message, to the unregister
 * callback as its response.
 */
package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.sdk.FidoService;

final class UnregisterResponseHandler extends Handler {
    final FidoService.IUnRegistCallback unregisterCallback;

    UnregisterResponseHandler(FidoService.IUnRegistCallback unregisterCallback) {
        this.unregisterCallback = unregisterCallback;
    }

    public final void handleMessage(Message message) {
        // message.obj is cast without a check, so it must hold a UAFMessage.
        this.unregisterCallback.onUnRegistResponse(((UAFMessage) message.obj).uafProtocolMessage);
    }
}
