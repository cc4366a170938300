package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.sdk.FidoService;

final class FidoServiceOld$1 extends Handler {
    final FidoService.IUnRegistCallback unregisterCallback;

    FidoServiceOld$1(FidoService.IUnRegistCallback unregisterCallback) {
        this.unregisterCallback = unregisterCallback;
    }

    public final void handleMessage(Message message) {
        this.unregisterCallback.onUnRegistResponse(((UAFMessage) message.obj).uafProtocolMessage);
    }
}
