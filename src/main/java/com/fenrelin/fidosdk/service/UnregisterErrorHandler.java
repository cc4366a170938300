/*
 * Reports the ERROR short carried in a Handler message to the unregister callback as a failure.
 */
package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import com.fenrelin.fidosdk.sdk.FidoService;

final class UnregisterErrorHandler extends Handler {
    final FidoService.IUnRegistCallback unregisterCallback;

    UnregisterErrorHandler(FidoService.IUnRegistCallback unregisterCallback) {
        this.unregisterCallback = unregisterCallback;
    }

    public final void handleMessage(Message msgError) {
        short errorCode = msgError.getData().getShort("ERROR");
        // Code 153 is dropped silently. Any other code becomes an exception, including 0 when
        // ERROR is absent.
        if (errorCode != (short) 153) {
            this.unregisterCallback.onUnRegistFailure(new Exception("UAF error " + errorCode));
        }
    }
}
