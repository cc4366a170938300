package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

import com.fenrelin.fidosdk.sdk.FidoService;

final class TransportErrorHandler extends Handler {
    final FidoService.IStatusCodeCallback statusCodeCallback;
    final FidoService.ITransportCallback transportCallback;

    TransportErrorHandler(FidoService.ITransportCallback transportCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        this.transportCallback = transportCallback;
        this.statusCodeCallback = statusCodeCallback;
    }

    public final void handleMessage(Message msg) {
        short errorCode = msg.getData().getShort("ERROR");
        if (this.transportCallback != null) {
            this.transportCallback.onEndOperation();
        }
        if (errorCode != (short) 153) {
            // Map the UAF client error code to the SDK status code
            short errorCodeOfUAF;
            if (errorCode == (short) 0) {
                errorCodeOfUAF = (short) 0;
            } else if (errorCode == (short) 35 || errorCode == (short) 36 || errorCode == (short) 48 || errorCode == (short) 49 || errorCode == (short) 50) {
                errorCodeOfUAF = (short) 1;
            } else if (errorCode == (short) 17 || errorCode == (short) 34) {
                errorCodeOfUAF = (short) 2;
            } else if (errorCode == (short) 32 || errorCode == (short) 33) {
                errorCodeOfUAF = (short) 3;
            } else if (errorCode == (short) 19) {
                errorCodeOfUAF = (short) 4;
            } else if (errorCode == (short) 20 || errorCode == (short) 21 || errorCode == (short) 23 || errorCode == (short) 255) {
                errorCodeOfUAF = (short) 5;
            } else if (errorCode == (short) 18) {
                errorCodeOfUAF = (short) 6;
            } else if (errorCode == (short) 3) {
                errorCodeOfUAF = (short) 7;
            } else if (errorCode == (short) 22) {
                errorCodeOfUAF = (short) 8;
            } else if (errorCode == (short) 16) {
                errorCodeOfUAF = (short) 10;
            } else {
                errorCodeOfUAF = (short) -1;
            }
            if (errorCodeOfUAF == (short) 0) {
                return;
            }
            if (errorCodeOfUAF == (short) -1 && errorCode == (short) 5) {
                errorCodeOfUAF = (short) 500;
            }
            this.statusCodeCallback.statusCode(errorCodeOfUAF);
        }
    }
}
