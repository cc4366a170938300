/*
 * Turns a Message into an authenticate success string. When that string is non-empty, it reports
 * it through the transport and status callbacks with code -100 and no exception.
 */
package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import com.fenrelin.fidosdk.callback.AuthenticateCallback;
import com.fenrelin.fidosdk.sdk.FidoService;

final class FidoServiceNew$9 extends Handler {
    final AuthenticateCallback transportCallback;
    final FidoService.IStatusCodeCallback statusCodeCallback;

    FidoServiceNew$9(AuthenticateCallback transportCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        this.transportCallback = transportCallback;
        this.statusCodeCallback = statusCodeCallback;
    }

    /**
     * A null message, or a null or empty parse result, is dropped without a call, so neither
     * callback fires for it.
     */
    public final void handleMessage(Message message) {
        if (message != null) {
            String parseAuthenticateSuccessResponse = FidoServiceNew.parseAuthenticateSuccessResponse(message);
            if (parseAuthenticateSuccessResponse != null && parseAuthenticateSuccessResponse.length() != 0) {
                FidoServiceNew.notifyAuthenticateResult(null, (short) -100, parseAuthenticateSuccessResponse, this.transportCallback, this.statusCodeCallback);
            }
        }
    }
}
