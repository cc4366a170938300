/*
 * Holds static entry points for device-id lookup, transport and unregister. Each builds a map of
 * form parameters, posts it through HttpUtils.postFrom and leaves the result to a request
 * callback. Transport and unregister also give that callback one Handler for responses and one for
 * errors. getDeviceId first looks for a saved deviceId and goes to the network only when none is
 * found.
 */
package com.fenrelin.fidosdk.service;

import android.app.Activity;
import android.os.Handler;

import com.fenrelin.fidosdk.http.HttpUtils;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.DeviceUtil;
import com.fenrelin.fidosdk.utils.PackageUtil;
import com.fenrelin.fidosdk.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class FidoServiceOld {
    /**
     * The constructor is private, so the class cannot be created; its methods are static.
     */
    private FidoServiceOld() {
    }

    @Deprecated
    public static void getDeviceId(Activity activity, String deviceServerUrl, FidoService.IQueryDeviceIdCallback callback) {
        // The default is "", so a missing key reads as empty and takes the network path, the same
        // as null.
        String devId = (String) ShareUtil.getParam(activity, "deviceId", "");
        if (devId == null || devId.equals("")) {
            // onPreOperation runs only on the network path. A saved id goes straight to
            // onQueryDeviceIdResponse without it.
            callback.onPreOperation();
            Map<String, String> params = new HashMap<>();
            params.put("deviceStr", DeviceUtil.getDeviceInfoRobust(activity));
            HttpUtils.postFrom(deviceServerUrl, params, new DeviceIdRequestCallback(callback, activity));
            return;
        }
        callback.onQueryDeviceIdResponse(devId);
    }

    @Deprecated
    public static void transport(Activity activity, String serverUrl, String userName, FidoService.ITransportCallback transportCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        String packName = PackageUtil.getPackageName(activity);
        Map<String, String> params = new HashMap<>();
        params.put("appPackageName", packName);
        params.put("userName", userName);
        params.put("transaction", "true");
        params.put("stepup", "true");
        // onPreOperation fires before the handlers are built and the request is posted.
        transportCallback.onPreOperation();
        Handler transportResponseHandler = new TransportResponseHandler(transportCallback);
        Handler transportErrorHandler = new TransportErrorHandler(transportCallback, statusCodeCallback);
        HttpUtils.postFrom(serverUrl, params, new TransportRequestCallback(transportCallback, statusCodeCallback, activity, transportResponseHandler, transportErrorHandler));
    }

    @Deprecated
    public static void unregister(Activity activity, String serverUrl, String userName, FidoService.IUnRegistCallback unregisterCallback) {
        String packName = PackageUtil.getPackageName(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("appPackageName", packName);
        params.put("userName", userName);
        Handler unregisterResponseHandler = new UnregisterResponseHandler(unregisterCallback);
        Handler unregisterErrorHandler = new UnregisterErrorHandler(unregisterCallback);
        // Unlike transport, this method makes no onPreOperation call. The request callback
        // receives the activity, both handlers and the unregister callback.
        HttpUtils.postFrom(serverUrl, params, new UnregisterRequestCallback(activity, unregisterResponseHandler, unregisterErrorHandler, unregisterCallback));
    }
}
