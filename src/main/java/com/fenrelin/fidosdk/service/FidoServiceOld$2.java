package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

final class FidoServiceOld$2 extends Handler {
    FidoServiceOld$2() {
    }

    public final void handleMessage(Message msgError) {
        if (msgError.getData().getShort("ERROR") == (short) 153) {
        }
    }
}
