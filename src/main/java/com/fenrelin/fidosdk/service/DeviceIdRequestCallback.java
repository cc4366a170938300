/*
 * Takes the answer to a device-id request and always ends the caller's operation first. It accepts
 * the body only when it is made entirely of letters and digits; it then reports the id and stores
 * it under "deviceId" through ShareUtil.
 */
package com.fenrelin.fidosdk.service;

import android.app.Activity;

import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

final class DeviceIdRequestCallback extends StringCallback {
    final Activity activity;
    final FidoService.IQueryDeviceIdCallback deviceIdCallback;

    DeviceIdRequestCallback(FidoService.IQueryDeviceIdCallback deviceIdCallback, Activity activity) {
        this.deviceIdCallback = deviceIdCallback;
        this.activity = activity;
    }

    public final void onError(Call call, Exception e, int i) {
        this.deviceIdCallback.onEndOperation();
        this.deviceIdCallback.onQueryDeviceIdFailure(e);
    }

    public final void onResponse(String str, int i) {
        this.deviceIdCallback.onEndOperation();
        // The anchored pattern rejects an empty body or any other character: "a1b2" passes, but
        // "a1-b2" fails with a bare Exception.
        if (Pattern.compile("^[A-Za-z0-9]+$").matcher(str).matches()) {
            this.deviceIdCallback.onQueryDeviceIdResponse(str);
            ShareUtil.setParam(this.activity, "deviceId", str);
            return;
        }
        this.deviceIdCallback.onQueryDeviceIdFailure(new Exception());
    }
}
