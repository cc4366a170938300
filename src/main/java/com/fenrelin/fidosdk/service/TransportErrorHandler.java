/*
 * Turns a UAF error message into one SDK status code. It reads the short under "ERROR", ends the
 * transport operation when a transport callback was given, and then reports the mapped code to the
 * status callback. Code 153, and codes that map to 0, report nothing.
 */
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
        // Bundle.getShort returns 0 when the key is absent, so such a message maps to 0 and
        // reports nothing.
        short errorCode = msg.getData().getShort("ERROR");
        if (this.transportCallback != null) {
            this.transportCallback.onEndOperation();
        }
        // For 153 only onEndOperation has run; no status code is sent.
        if (errorCode != (short) 153) {
            // Map the UAF client error code to the SDK status code
            short sdkStatusCode;
            // Several client codes fold into one SDK code, for example 48 gives 1 and 255 gives 5.
            // Any unlisted code falls to -1.
            if (errorCode == (short) 0) {
                sdkStatusCode = (short) 0;
            } else if (errorCode == (short) 35 || errorCode == (short) 36 || errorCode == (short) 48 || errorCode == (short) 49 || errorCode == (short) 50) {
                sdkStatusCode = (short) 1;
            } else if (errorCode == (short) 17 || errorCode == (short) 34) {
                sdkStatusCode = (short) 2;
            } else if (errorCode == (short) 32 || errorCode == (short) 33) {
                sdkStatusCode = (short) 3;
            } else if (errorCode == (short) 19) {
                sdkStatusCode = (short) 4;
            } else if (errorCode == (short) 20 || errorCode == (short) 21 || errorCode == (short) 23 || errorCode == (short) 255) {
                sdkStatusCode = (short) 5;
            } else if (errorCode == (short) 18) {
                sdkStatusCode = (short) 6;
            } else if (errorCode == (short) 3) {
                sdkStatusCode = (short) 7;
            } else if (errorCode == (short) 22) {
                sdkStatusCode = (short) 8;
            } else if (errorCode == (short) 16) {
                sdkStatusCode = (short) 10;
            } else {
                sdkStatusCode = (short) -1;
            }
            // A mapped 0 returns without calling statusCodeCallback.
            if (sdkStatusCode == (short) 0) {
                return;
            }
            // Code 5 is in no group, so it reaches -1 and is then reported as 500. Another
            // unlisted code, such as 7, is reported as -1.
            if (sdkStatusCode == (short) -1 && errorCode == (short) 5) {
                sdkStatusCode = (short) 500;
            }
            this.statusCodeCallback.statusCode(sdkStatusCode);
        }
    }
}
