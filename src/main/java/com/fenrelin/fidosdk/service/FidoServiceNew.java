/*
 * Runs the FIDO UAF flows against a relying-party server: registration, authentication that falls
 * back to registration, a check of whether fingerprint payment is switched on, and device and
 * server support checks. Each network step posts form parameters through HttpUtils and parses the
 * JSON reply with GsonUtil. It then Base64-decodes the server's UAF message and passes it to
 * FidoSDK's processUAFOperation or checkPolicy along with Handlers, whose messages become callback
 * calls and short status codes. The Handler-based steps do nothing when the current thread has no
 * Looper. Raw UAF error codes become SDK status codes through getStatusCode, or through a matching
 * switch inside registerImpl that lacks its last rule for code 5.
 */
package com.fenrelin.fidosdk.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.fenrelin.fidosdk.bean.request.AuthReq;
import com.fenrelin.fidosdk.bean.request.RegistReq;
import com.fenrelin.fidosdk.bean.response.AuthResp;
import com.fenrelin.fidosdk.bean.response.RegistResp;
import com.fenrelin.fidosdk.callback.AuthenticateCallback;
import com.fenrelin.fidosdk.http.HttpUtils;
import com.fenrelin.fidosdk.sdk.AuthenticationService;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.fenrelin.fidosdk.utils.Base64Util;
import com.fenrelin.fidosdk.utils.GsonUtil;
import com.fenrelin.fidosdk.utils.LooperUtil;
import com.fenrelin.fidosdk.utils.NetworkUtil;
import com.fenrelin.fidosdk.utils.PackageUtil;
import com.fenrelin.fidosdk.utils.RootUtil;
import com.fenrelin.fidosdk.utils.ThreadUtil;
import com.fenrelin.fidosdk.verification.FingerprintVerificationService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds only static members and keeps no state between calls; each flow carries its own callbacks
 * and Handlers in closures.
 */
public class FidoServiceNew {
    private static final String TAG = "FidoService";
    /**
     * This is the same request key that registerImpl and getOpenState write as a literal, so any
     * rename must change all three places.
     */
    private static final String PARAM_KEY_APP_PACKAGE_NAME = "appPackageName";

    /**
     * The private constructor means the class is never instantiated.
     */
    private FidoServiceNew() {
    }

    /**
     * Sends a server authentication challenge to the UAF client and routes its outcome. Success
     * reaches callbacks as status 0 plus the signed response JSON. Most failures reach it as a
     * mapped status code. A failure that maps to status 6 (raw UAF 18) starts a forced
     * re-registration instead, and that registration reports through statusCodeCallback and the
     * IRegistCallback held by authenticateCallback. The params argument is passed on as the user
     * ID for that registration.
     */
    static void authenticateTransportMessage(AuthResp authResp, final Activity activity, final String params, final AuthenticateCallback callbacks, final FidoService.IStatusCodeCallback statusCodeCallback, final AuthenticateCallback authenticateCallback) {
        //authResp parase to UAFMessage
        UAFMessage uafMessage = getTransportAuthMessage(authResp);

        LooperUtil.printCurrentLooper("authenticateTransportMessage");

        // new Handler() with no Looper argument binds to the current thread's Looper and throws on
        // a thread without one. This guard skips the whole operation there, and no callback fires.
        if(Looper.myLooper()!=null) {

            // The success message's obj is expected to be a UAFMessage. If it is missing,
            // notifyAuthenticateResult still sends status 0 but skips onAuthenticateSuccess
            // because the result is null.
            final Handler successHandler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    if (msg == null) {
                        return;
                    }
                    // Status 0 is not the -100 sentinel, so statusCode(0) is always delivered
                    // before onAuthenticateSuccess.
                    notifyAuthenticateResult(null, (short) 0, parseAuthenticateSuccessResponse(msg), callbacks, statusCodeCallback);
                }
            };

            // Reads the raw code from the message Bundle's ERROR entry. An absent entry reads as
            // 0, which maps to status 0 and is reported as such.
            final Handler failureHandler = new Handler() {
                public final void handleMessage(Message msg) {
                    if (msg == null) {
                        return;
                    }

                    short errorCode = FidoServiceNew.parseAuthenticateFailureResponse(msg);

                    // Raw code 153 is dropped with no callback at all, and not even
                    // onPostAuthenticate runs.
                    if(errorCode == 153){
                        return;
                    }

                    // For example, raw 17 maps to 2 and is reported, raw 5 becomes 500, and an
                    // unlisted code such as 99 becomes -1.
                    short mStatusCode = FidoServiceNew.getStatusCode(errorCode);

                    // Status 6 is handled only by the branch below and is never passed to
                    // statusCodeCallback here.
                    if (mStatusCode != 6) {
                        FidoServiceNew.notifyAuthenticateResult(null, mStatusCode, null, callbacks, statusCodeCallback);
                    }
                    if (mStatusCode == 6) {
                        callbacks.onPostAuthenticate();
                        // The order matters: onPostAuthenticate closes the authentication phase
                        // before the register flow calls its own onPreOperation.
                        doRegisterForceFromTransport(activity, params, authenticateCallback,statusCodeCallback);
                    }

                }
            };

            // The Handlers were created on this thread, so both outcomes are handled on this
            // thread's Looper.
            FidoSDK.getInstance(activity).processUAFOperation(uafMessage, successHandler, failureHandler);

        }
    }
    /**
     * The fidoauth field holds the UAF request Base64-encoded, and the client needs the decoded
     * text in uafProtocolMessage.
     */
    @NonNull
    private static UAFMessage getTransportAuthMessage(AuthResp authResp) {
        String rawUAFMsg = authResp.fidoauth;

        String base64DecodeString = Base64Util.decodeBase64String(rawUAFMsg);

        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = base64DecodeString;
        return uafMessage;
    }

    /**
     * Registers against the /register endpoint. The cast requires
     * authenticateCallback.getCallback() to hold an IRegistCallback, otherwise a
     * ClassCastException is thrown. A null callback or an empty URL ends the call silently.
     */
    static void doRegisterFromTransport(Activity activity, String userUniqueID, AuthenticateCallback authenticateCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        FidoService.IRegistCallback originalCallbacks = (FidoService.IRegistCallback) authenticateCallback.getCallback();
        if (originalCallbacks == null) {
            return;
        }

        // Paths are resolved by FidoService, so an unconfigured base URL yields null or empty and
        // stops the flow here.
        String requestUrl = FidoService.getRequestUrl("/register");
        if (requestUrl == null || requestUrl.length() == 0) {
            return;
        }

        registerFromTransport(activity, requestUrl, userUniqueID, originalCallbacks, statusCodeCallback);
    }

    /**
     * Same as doRegisterFromTransport but hits /forceRegister. It is used only when authentication
     * fails with status 6.
     */
    static void doRegisterForceFromTransport(Activity activity, String userUniqueID, AuthenticateCallback authenticateCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        FidoService.IRegistCallback originalCallbacks = (FidoService.IRegistCallback) authenticateCallback.getCallback();
        if (originalCallbacks == null) {
            return;
        }

        String requestUrl = FidoService.getRequestUrl("/forceRegister");
        if (requestUrl == null || requestUrl.length() == 0) {
            return;
        }

        registerFromTransport(activity, requestUrl, userUniqueID, originalCallbacks, statusCodeCallback);
    }

    /**
     * @param mContext
     * @param relyingPartyURL
     * @param userUniqueID
     * @param callbacks
     * @param statusCodeCallback
     */
    public static void register(Activity mContext, String relyingPartyURL, String userUniqueID, final FidoService.IRegistCallback callbacks, final FidoService.IStatusCodeCallback statusCodeCallback) {
        // A direct registration sends no extra 10000 status after a successful response.
        registerImpl(mContext, relyingPartyURL, userUniqueID, callbacks, statusCodeCallback, false);
    }

    public static void registerFromTransport(Activity mContext, String relyingPartyURL, String userUniqueID, final FidoService.IRegistCallback callbacks, final FidoService.IStatusCodeCallback statusCodeCallback) {
        // The true flag makes a successful registration also send status 10000 through
        // statusCodeCallback, after onRegistResponse.
        registerImpl(mContext, relyingPartyURL, userUniqueID, callbacks, statusCodeCallback, true);
    }

    /**
     * Two round trips: a form POST to relyingPartyURL returns a Base64 fidoreg request, and the
     * UAF client then processes it. onPreOperation is always called first. Each path that reaches
     * the failure or success Handler or the HTTP error callback calls onEndOperation exactly once.
     * callbacks must not be null, because onPreOperation is called on it unguarded. Nothing beyond
     * onPreOperation happens on a thread without a Looper.
     */
    private static void registerImpl(final Activity mContext, String relyingPartyURL, String userUniqueID, final FidoService.IRegistCallback callbacks, final FidoService.IStatusCodeCallback statusCodeCallback, final boolean fromTransport) {
        String packageName = PackageUtil.getPackageName(mContext);

        // The type value regReq is fixed. Only the package name and user name vary per call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appPackageName", packageName);
        params.put("userName", userUniqueID);
        params.put("type", "regReq");

        callbacks.onPreOperation();

        if (Looper.myLooper() != null) {


            // The failure Handler maps raw UAF codes with the same table as getStatusCode, except
            // that raw 5 falls to -1 here instead of 500.
            final Handler failureHandler = new Handler() {
                public final void handleMessage(Message msg) {

                    Bundle bundle = msg.getData();
                    // Bundle.getShort returns 0 for a missing key, so a Bundle without ERROR
                    // counts as success and no status is sent.
                    short errcode = bundle.getShort("ERROR");

                    // onEndOperation runs before the 153 check, so even a silently dropped failure
                    // ends the operation.
                    if (callbacks != null) {
                        callbacks.onEndOperation();
                    }

                    if (errcode == 153) {
                        return;
                    }

                    short errorCode;
                    // Example: raw 35 gives 1, raw 18 gives 6, raw 16 gives 10, and raw 99 gives
                    // -1.
                    switch (errcode) {
                        case 0:
                            errorCode = 0;
                            break;

                        case 35:
                        case 36:
                        case 48:
                        case 49:
                        case 50:
                            errorCode = 1;
                            break;

                        case 17:
                        case 34:
                            errorCode = 2;
                            break;

                        case 32:
                        case 33:
                            errorCode = 3;
                            break;

                        case 19:
                            errorCode = 4;
                            break;

                        case 20:
                        case 21:
                        case 23:
                        case 255:
                            errorCode = 5;
                            break;

                        case 18:
                            errorCode = 6;
                            break;

                        case 3:
                            errorCode = 7;
                            break;

                        case 22:
                            errorCode = 8;
                            break;

                        case 16:
                            errorCode = 10;
                            break;

                        default:
                            errorCode = -1;
                            break;
                    }

                    // Status 0 is never forwarded from the failure path.
                    if (errorCode != 0) {
                        statusCodeCallback.statusCode(errorCode);
                    }
                }
            };

            // The UAF client's registration response is wrapped in a RegistReq and serialized to
            // JSON. The caller must send that JSON to the server, because this code does not post
            // it.
            final Handler successHandler = new Handler() {
                public final void handleMessage(Message msg) {
                    UAFMessage uafMessage = (UAFMessage) msg.obj;
                    String resp = uafMessage.uafProtocolMessage;
                    RegistReq registReq = new RegistReq();
                    registReq.resp = resp;
                    registReq.deviceInfo = "";
                    final String result = GsonUtil.toJson(registReq, 1);
                    callbacks.onEndOperation();
                    callbacks.onRegistResponse(result);
                    // The extra 10000 lets callers of the authenticate flow see that registration
                    // took place in place of authentication.
                    if (fromTransport) {
                        statusCodeCallback.statusCode((short) 10000);
                    }
                }
            };
            ThreadUtil.printThreadState("------ registerImpl before post");
            // The Handlers above belong to this thread, so processUAFOperation results return here
            // whatever thread the HTTP callback uses.
            HttpUtils.postFrom(relyingPartyURL, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A network failure reports an exception through onRegistFailure rather than a
                    // status code.
                    callbacks.onEndOperation();
                    callbacks.onRegistFailure(e);
                }

                @Override
                public void onResponse(String s, int i) {
                    ThreadUtil.printThreadState("------ registerImpl post onResponse");
                    // response must be non-null, because equals is called on it directly.
                    RegistResp registerResp = GsonUtil.parseJson(s, RegistResp.class);
                    new StringBuilder("----- registerResp = ").append(registerResp);

                    String response = registerResp.response;
                    // "fidoreg" carries the UAF registration request. "error" becomes status 4.
                    // Any other value produces no further callback.
                    if (response.equals("fidoreg")) {
                        String fidoreg = registerResp.fidoreg;
                        String base64DecodeString = Base64Util.decodeBase64String(fidoreg);

                        UAFMessage uafMessage = new UAFMessage();
                        uafMessage.uafProtocolMessage = base64DecodeString;
                        FidoSDK.getInstance(mContext).processUAFOperation(uafMessage, successHandler, failureHandler);
                    } else if (response.equals("error")) {
                        // The server refusing registration is reported as status 4, which is the
                        // same code the failure table gives raw UAF 19.
                        callbacks.onEndOperation();
                        statusCodeCallback.statusCode((short) 4);
                    }
                }
            });
        }
    }

    /**
     * Delivers an authentication outcome in a fixed order: onPostAuthenticate, then
     * onAuthenticateFailure if ex is set, then the status code unless it is -100, then
     * onAuthenticateSuccess if result is non-empty. For example, (null, 0, json) produces post,
     * statusCode(0), success.
     */
    static void notifyAuthenticateResult(Exception ex, short statusCode, String result, AuthenticateCallback authenticateCallback, FidoService.IStatusCodeCallback statusCodeCallback) {
        authenticateCallback.onPostAuthenticate();
        if (ex != null) {
            authenticateCallback.onAuthenticateFailure(ex);
        }
        // -100 is the sentinel for sending no status at all, and callers that only have an
        // exception pass it.
        if (statusCode != -100) {
            statusCodeCallback.statusCode(statusCode);
        }
        if (result != null && result.length() > 0) {
            authenticateCallback.onAuthenticateSuccess(result);
        }
    }

    /**
     * 获取活体认证开关状态。
     *
     * @param context
     * @param relyingPartyURL
     * @param userUniqueID
     * @param statusCodeCallback
     */
    public static synchronized void isFingerprintPayOpen(final Activity context, final String relyingPartyURL, final String userUniqueID, final FidoService.IStatusCodeCallback statusCodeCallback) {
        //本地回调
        Looper looper = Looper.myLooper();

        // With no Looper the request is never made and statusCodeCallback is never called.
        if (looper != null) {
            // The Handler is bound explicitly to the caller's Looper, so replyClient runs on the
            // caller's thread even though the request starts on a worker thread.
            final Handler clientHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    new StringBuilder("----isFingerPayOpen replyClient thread id = ").append(Thread.currentThread().getId());
                    replyClient(msg, statusCodeCallback);
                }
            };

            // The worker thread only starts the HTTP request. The reply then arrives through
            // clientHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getOpenState(context, relyingPartyURL, userUniqueID, clientHandler);
                }
            }).start();
        }
    }

    /**
     * Turns a message on clientHandler into a switch state. Messages with what -1039 carry a Short
     * status from getOpenState's own paths and are forwarded as-is. Any other message is read as a
     * policy result: ERROR 0 reports 1 (open) and any non-zero ERROR reports 0 (closed).
     */
    static void replyClient(Message msg, FidoService.IStatusCodeCallback statusCodeCallback) {
        //error code
        if (msg == null || statusCodeCallback == null) {
            return;
        }
        // The short passed to handleResult is autoboxed into msg.obj, which makes the Short cast
        // valid.
        if (msg.what == -1039) {
            if (msg.obj != null) {
                Short status = (Short) msg.obj;
                statusCodeCallback.statusCode(status);
            }
        } else {

            Bundle bundle = msg.getData();
            new StringBuilder("ERROR bundle = ").append(bundle);
            // A missing ERROR entry reads as 0 and is reported as open.
            short errCode = bundle.getShort("ERROR");
            //open
            if (errCode == 0) {
                statusCodeCallback.statusCode((short) 1);
            }
            //close
            else {
                statusCodeCallback.statusCode((short) 0);
            }
        }
    }


    /**
     * Fetches an authentication request for the user and asks the UAF client, through checkPolicy,
     * whether a matching authenticator is registered. Unlike buildParams, it sends transaction and
     * stepup as false. An empty user ID or a null Handler returns without any message, so the
     * caller gets no callback.
     */
    static void getOpenState(final Activity context, String relyingPartyURL, String userUniqueID, final Handler clientHandler) {
        new StringBuilder("----getOpenState thread id = ").append(Thread.currentThread().getId());
        if (userUniqueID == null || userUniqueID.length() == 0) {
            return;
        }

        if (clientHandler == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("appPackageName", PackageUtil.getPackageName(context));
        params.put("userName", userUniqueID);
        params.put("transaction", "false");
        params.put("stepup", "false");

        HttpUtils.postFrom(relyingPartyURL, params, new StringCallback() {

            // Wraps a status code in a -1039 message so replyClient can tell it apart from a
            // checkPolicy result.
            private void handleResult(short statusCode) {
                if (clientHandler != null) {
                    Message msg = clientHandler.obtainMessage(-1039);
                    if (msg != null) {
                        msg.obj = statusCode;
                        msg.sendToTarget();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure reports -1 to the caller.
                handleResult((short) -1);
            }

            @Override
            public void onResponse(String s, int i) {
                AuthResp authRespResp = GsonUtil.parseJson(s, AuthResp.class);
                String response = authRespResp.response;
                // A server error reports 0, exactly as a closed switch does, so the caller cannot
                // tell the two apart by code.
                if (response.equals("error")) {
                    new StringBuilder("!!!!! error failure isFingerPayOpen error:").append(authRespResp.error);
                    handleResult((short) 0);
                } else {
                    String fidoauth = authRespResp.fidoauth;
                    String base64DecodeString = Base64Util.decodeBase64String(fidoauth);

                    UAFMessage uafMessage = new UAFMessage();
                    uafMessage.uafProtocolMessage = base64DecodeString;
                    // checkPolicy is given clientHandler, so its reply also passes through
                    // replyClient.
                    FidoSDK.getInstance(context).checkPolicy(uafMessage, clientHandler);
                }


            }
        });
    }

    /**
     * Uses the application context, which outlives an Activity, so the asynchronous lookup is not
     * tied to the caller's lifecycle. A null context causes no callback.
     */
    public static void getAllAuthenticationsImpl(Context context, FidoService.IAuthenticationsCallback authenticationsCallback) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                AuthenticationService.getAllAuthenticationsAsync(appContext, authenticationsCallback);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasFingerprint(Context context) {
        // FingerprintManager exists only from API 23, so older devices report no fingerprint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();

    }

    /**
     * 检测设备中是否有录有指纹
     * 使用此方法需在manifest中添加USE_FINGERPRINT权限
     *
     * @param context The current context.
     * @param callback Set if you need the operation status callback.
     */
    public static void isFingerprintPaySupport(Context context, FidoService.ICheckFingerCallback callback) {
        // Without a context or callback it returns with no callback. Otherwise the device checks
        // run first, and the server is asked only when they all pass.
        if(context==null||callback==null) return ;
        callback.onPreOperation();
        // A local failure ends the operation immediately with its code. When the device passes,
        // onEndOperation and the status come from the server callback.
        short localRc = isFingerprintPaySupportInDevice(context);
        if(localRc==0){
            isFingerprintPaySupportInServer(callback);
        }else{
            callback.onEndOperation();
            callback.statusCode(localRc);
        }
    }

    /**
     * Runs checks in a fixed order and returns the code of the first one that fails: API level
     * 201, no hardware 202, USE_FINGERPRINT not granted 203, rooted 200, keyguard missing or
     * insecure 204, no enrolled fingerprint 205, and 0 when every check passes. For example, a
     * rooted device without enrolled fingerprints returns 200 because the root check comes first.
     * -1 covers a null context or service.
     */
    private static short isFingerprintPaySupportInDevice(Context context){
        short code = -1;
        try {
            new StringBuilder("SDK = ").append(Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                code = 201;
            }else {
                if(context==null){
                    code = -1;
                }else {
                    context = context.getApplicationContext();
                    if(context==null){
                        code = -1;
                    }else {
                        FingerprintManager mFingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
                        if(mFingerprintManager==null){
                            code = -1;
                        }else {
                            if (!mFingerprintManager.isHardwareDetected()) {
                                code = 202;
                            } else {

                                // checkSelfPermission is an API 23 method, and it is reached only
                                // after the version check above.
                                int permission = context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT);
                                if(permission==-1||permission !=  PackageManager.PERMISSION_GRANTED){
                                    code = 203;
                                }else {

                                    // Root is checked only once hardware and permission pass, so
                                    // those codes take priority over 200.
                                    if (RootUtil.isRooted()) {
                                        code = 200;
                                    }else {
                                        KeyguardManager km = (KeyguardManager) context
                                                .getSystemService(Context.KEYGUARD_SERVICE);
                                        if(km==null){
                                            code = 204;
                                        }else {
                                            if(!km.isKeyguardSecure()){
                                                code = 204;
                                            }else {
                                                if(!mFingerprintManager.hasEnrolledFingerprints()){
                                                    code = 205;
                                                }else {
                                                    code = 0;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            // Any exception from a system service or RootUtil becomes -1 instead of propagating.
            code = -1;
        }
        return code;
    }
    /**
     * Asks the /verifyVersion endpoint whether this OS version and model are supported. The body
     * "1" gives 0, "2" gives 212, and any other body gives 213.
     */
    private static void isFingerprintPaySupportInServer(final FidoService.ICheckFingerCallback callback){
        Map<String,String> mParams = initParams();

        StringCallback stringCallback = new StringCallback() {

            private void handleResponse(String response) {
                // The raw body is compared directly, not parsed as JSON.
                if (response.equals("1")) {
                        callback.statusCode((short) 0);
                } else if (response.equals("2")) {
                        callback.statusCode((short) 212);
                }else {
                        callback.statusCode((short) 213);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure reports an exception, with no status code.
                callback.onEndOperation();
                callback.onCheckFingerFailure(e);
            }

            @Override
            public void onResponse(String s, int i) {
                callback.onEndOperation();
                handleResponse(s);
            }
        };
        // If getRequestUrl returns null or empty, the outcome depends on HttpUtils.
        HttpUtils.postFrom(FidoService.getRequestUrl("/verifyVersion"), mParams, stringCallback);
    }

    /**
     * Sends the SDK level as a decimal string, for example "28", and the device model name.
     */
    private static HashMap<String,String> initParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        String os_version = "" + Build.VERSION.SDK_INT;
        String deviceType = Build.MODEL;
        map.put("version", os_version);
        map.put("deviceType", deviceType);
        return map;
    }

    /**
     * isFingerprintValid
     * @param activity
     * @param callback
     */
    @Deprecated
    public static void isFingerprintValid(final Activity activity, final FidoService.IStatusCodeCallback callback){
        // Delegates wholly to FingerprintVerificationService, and this method adds no behaviour of
        // its own.
        FingerprintVerificationService.isFingerprintValid(activity, callback);
    }

    /**
     * 1、如果userUniqueID不存在，则直接调用doRegister；
     * 2、如果userUniqueID存在，直接调用transport；
     * 若transport失败且返回带有“重新注册”的信息，则调用doRegisterFromTransport；
     * 若transport成功返回，则认证流程结束。
     *
     * @param mContext
     * @param rrlyingPartyURL
     * @param userUniqueID
     * @param callbacks
     * @param authenticateCallback
     * @param mStatusCodeCallback
     */
    public static void transportOrRegister(final Activity mContext, final String rrlyingPartyURL, final String userUniqueID,
                                           final AuthenticateCallback callbacks, final AuthenticateCallback authenticateCallback, final FidoService.IStatusCodeCallback mStatusCodeCallback) {


        // Two callbacks are used: callbacks receives every authentication event, while
        // authenticateCallback only supplies the IRegistCallback for a fallback registration. The
        // early returns for missing fingerprints and no network send a status without calling
        // onPostAuthenticate.
        callbacks.onPreAuthenticate();

        // Status 1 here means no fingerprints are enrolled or the API level is below 23.
        if(!hasFingerprint(mContext.getApplicationContext())){
            mStatusCodeCallback.statusCode((short) 1);
            return ;
        }


        if(!NetworkUtil.isNetworkAvailable(mContext)){
            mStatusCodeCallback.statusCode((short) -10);
            return;
        }

        // This is a synchronous database read on the calling thread, so it blocks until the stored
        // authentications are loaded.
        List<AuthenticationEntity> authentications = AuthenticationService.getAllAuthenticationsSync(mContext.getApplicationContext());

        boolean isUserNameInDB = false;
        if(authentications!=null&&authentications.size()>0){
            new StringBuilder("----- authentications.size() = ").append(authentications.size());
            for(AuthenticationEntity authenticationEntity:authentications){
                if(authenticationEntity.getUserName().equals(userUniqueID)){
                    isUserNameInDB = true;
                    break;
                }
            }
        }

        // A user with no stored authenticator goes straight to registration, and the server is
        // never asked for an authentication challenge.
        if(!isUserNameInDB){
            callbacks.onPostAuthenticate();
            doRegisterFromTransport(mContext, userUniqueID, authenticateCallback,mStatusCodeCallback);
            return;
        }


        // A null package name ends the flow silently after onPreAuthenticate.
        String packageName = PackageUtil.getPackageName(mContext);
        if(packageName==null)
            return;
        Map<String,String> params = buildParams(packageName, userUniqueID);

        // buildParams sends transaction and stepup as true, which differs from getOpenState.
        HttpUtils.postFrom(rrlyingPartyURL, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                callbacks.onPostAuthenticate();
                callbacks.onAuthenticateFailure(e);
            }

            @Override
            public void onResponse(String s, int i) {

                AuthResp authResp = GsonUtil.parseJson(s, AuthResp.class);
                // An empty or unreadable body is reported as status 4, as a server error.
                if (authResp == null) {
                    FidoServiceNew.notifyAuthenticateResult(null, (short) 4, null, callbacks, mStatusCodeCallback);
                    return;
                }

                final String respMsg = authResp.response;
                // Any reply other than fidoauth, including "error", is treated as needing a normal
                // (not forced) registration.
                if (!"fidoauth".equals(respMsg)) {

                    callbacks.onPostAuthenticate();
                    doRegisterFromTransport(mContext, userUniqueID, authenticateCallback,mStatusCodeCallback);
                    return;
                }

                // userUniqueID is passed as params, so a later forced registration uses the same
                // user ID.
                authenticateTransportMessage(authResp, mContext,userUniqueID, callbacks, mStatusCodeCallback,authenticateCallback);

            }
        });

    }
    /**
     * Returns -107 when the message has no Bundle. Otherwise it returns the ERROR entry, which is
     * 0 when absent.
     */
    static short parseAuthenticateFailureResponse(Message msg){
        if (msg.getData() == null) {
            return (short) -107;
        }

        Bundle bundle = msg.getData();

        return bundle.getShort("ERROR");
    }

    /**
     * Builds the parameters for an authentication challenge: the package name, the user name, and
     * transaction and stepup both fixed to "true".
     */
    @NonNull
    private static Map<String, String> buildParams(String packageName, String userUniqueID) {
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_KEY_APP_PACKAGE_NAME, packageName);
        map.put("userName", userUniqueID);

        String transaction = "true";//目前给定值为true
        String stepup = "true";
        map.put("transaction", transaction);
        map.put("stepup", stepup);
        return map;
    }

    /**
     * Turns the UAF client's signed response into the JSON the caller posts to the server. It
     * returns null when the message or its protocol text is missing, and notifyAuthenticateResult
     * then skips the success callback.
     */
    static String parseAuthenticateSuccessResponse(Message msg){
        if (msg.obj == null) {
            return null;
        }

        UAFMessage uafMessage = (UAFMessage) msg.obj;
        // msg.obj was checked above, so only a null protocol message can trigger this.
        if (uafMessage == null || uafMessage.uafProtocolMessage == null) {
            return null;
        }
        String uafProtocolMessage = uafMessage.uafProtocolMessage;
        AuthReq authReq = new AuthReq();
        authReq.resp = uafProtocolMessage;
        final String result = GsonUtil.toJson(authReq, 1);
        return result;
    }

    /**
     * uaf error code parase to  SysErrorCode define
     * @param status
     * @return
     */
    static short getStatusCode(short status){

        short errorCode;

        // Maps raw UAF client codes into SDK groups. Several raw codes share one group, for
        // example 20, 21, 23 and 255 all map to 5.
        switch (status) {
            case 0:
                errorCode = 0;
                break;

            case 35:
            case 36:
            case 48:
            case 49:
            case 50:
                errorCode = 1;
                break;

            case 17:
            case 34:
                errorCode = 2;
                break;

            case 32:
            case 33:
                errorCode = 3;
                break;

            case 19:
                errorCode = 4;
                break;

            case 20:
            case 21:
            case 23:
            case 255:
                errorCode = 5;
                break;

            case 18:
                errorCode = 6;
                break;

            case 3:
                errorCode = 7;
                break;

            case 22:
                errorCode = 8;
                break;

            case 16:
                errorCode = 10;
                break;

            default:
                errorCode = -1;
                break;
        }

        // Raw 5 has no case and would fall to -1, so it is singled out as 500. Every other
        // unlisted code stays -1.
        return errorCode == -1 && status == 5 ? (short) 500 : errorCode;
    }
}
