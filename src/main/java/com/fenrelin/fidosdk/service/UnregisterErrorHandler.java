package com.fenrelin.fidosdk.service;

import android.os.Handler;
import android.os.Message;

final class UnregisterErrorHandler extends Handler {
    UnregisterErrorHandler() {
    }

    public final void handleMessage(Message msgError) {
        if (msgError.getData().getShort("ERROR") == (short) 153) {
        }
    }
}
