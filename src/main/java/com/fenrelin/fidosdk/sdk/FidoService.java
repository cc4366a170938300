package com.fenrelin.fidosdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;

import java.util.List;
import java.util.UUID;

/**
 * Fingerprint pay on this device: its FIDO device id and whether it can take a fingerprint.
 */
public class FidoService {

    private static final String PREFERENCES = "fido_service";
    private static final String DEVICE_ID = "deviceId";

    private static FidoService sInstance;

    private final Context mContext;
    private String mBaseUrl;

    private FidoService(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FidoService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FidoService(context);
        }
        return sInstance;
    }

    /** the relying party's address, set before each use */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * The address of a service of the relying party: the base address set last through setBaseUrl
     * followed by path (e.g. "/register"). Null while no base address is set.
     */
    public static synchronized String getRequestUrl(String path) {
        if (sInstance == null || sInstance.mBaseUrl == null) {
            return null;
        }
        return sInstance.mBaseUrl + path;
    }

    /**
     * The id this device registers fingerprints under, made once and kept.
     */
    public void queryDeviceId(IQueryDeviceIdCallback callback) {
        callback.onPreOperation();
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceId).apply();
        }
        callback.onEndOperation();
        callback.onQueryDeviceIdResponse(deviceId);
    }

    /**
     * Whether the device can take a fingerprint: 0 yes, 202 no sensor, 205 none enrolled.
     */
    public void checkFinger(ICheckFingerCallback callback) {
        callback.onPreOperation();
        short statusCode;
        try {
            FingerprintManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE) : null;
            if (manager == null || !manager.isHardwareDetected()) {
                statusCode = 202;
            } else if (!manager.hasEnrolledFingerprints()) {
                statusCode = 205;
            } else {
                statusCode = 0;
            }
        } catch (RuntimeException e) {
            callback.onEndOperation();
            callback.onCheckFingerFailure(e);
            return;
        }
        callback.onEndOperation();
        callback.statusCode(statusCode);
    }

    public interface IQueryDeviceIdCallback {
        void onPreOperation();

        void onEndOperation();

        void onQueryDeviceIdResponse(String deviceId);

        void onQueryDeviceIdFailure(Exception e);
    }

    public interface ICheckFingerCallback {
        void onPreOperation();

        void onEndOperation();

        void statusCode(short statusCode);

        void onCheckFingerFailure(Exception e);
    }

    /**
     * The outcome of an operation as a status code (0 success; other values say what went wrong).
     */
    public interface IStatusCodeCallback {
        void statusCode(short statusCode);
    }

    public interface IRegistCallback {
        void onPreOperation();

        void onEndOperation();

        /**
         * @param response the UAF client's registration response, as RegistReq JSON, for the server
         */
        void onRegistResponse(String response);

        void onRegistFailure(Exception e);
    }

    public interface ITransportCallback {
        void onPreOperation();

        void onEndOperation();

        /**
         * @param response the UAF client's authentication response, as AuthReq JSON, for the server
         */
        void onTransportResponse(String response);

        void onTransportFailure(Exception e);
    }

    public interface IUnRegistCallback {
        void onUnRegistResponse(String response);

        void onUnRegistFailure(Exception e);
    }

    /**
     * The registrations kept on this device.
     */
    public interface IAuthenticationsCallback {
        void onAuthenticationsCallback(List<AuthenticationEntity> authentications);
    }
}
