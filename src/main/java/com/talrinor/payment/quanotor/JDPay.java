/*
 * Static entry point that checks a caller's parameters for each payment flow and opens
 * CounterActivity or BrowserActivity for a result. The flows are inside-order pay, outside-order
 * pay, scan code, small-free, face pay, certificate install, pay settings, card binding, front
 * channel, access, browser and risk data. Most public entries follow one order: ask the shared
 * DuplicateUtil whether the call is a duplicate, null-check the activity, run init, then check the
 * required strings. After that they write session values into the static RunningContext and open a
 * tracking session through onSessionStart. Finally they wrap the parameters in a CPPayProcessor,
 * sent under the JDPAY_COUNTER_PROCESSER extra. Failed checks upload a TraceBury record and
 * usually show a toast. The chosen flow is recorded in the public static flags and mUnify.
 */
package com.talrinor.payment.quanotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.selroza.risk.cer.IEncryptCompletionBlock;
import com.branorio.bury.JPBury;
import com.branorio.bury.SessionPack;
import com.talrinor.payment.quanotor.biometric.RiskCodeManager;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.trace.TraceBury;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.BrowserParam;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPInstallDigitalCertEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPaySettingEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.model.CPPayProcessor;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.front.common.Constant;
import com.talrinor.payment.quanotor.util.Constants;
import com.talrinor.payment.quanotor.util.DuplicateUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;

/**
 * 在哪个activity下启动收银台就传过来当前activity，在这个类进行统一管理
 */
public class JDPay {
    /**
     * Keys under which access sends the outside-order merchant, order id, source, sign data and
     * session key to CounterActivity as plain strings, alongside the processor.
     */
    public static final String JDPAY_SIGNDATA = "SIGNDATA";    // (外单)签名数据
    public static final String JDPAY_SESSIONKEY = "SESSIONKEY";    // (外单)sessiikey
    public static final String JDPAY_ORDERID = "ORDERID";  // string (外单)订单 id
    public static final String JDPAY_MERCHANT = "MERCHANT"; // (外单)商户号

    public static final String JDPAY_RESULT = "jdpay_Result"; //支付中间结果
    public static final int JDPAY_REQUESTCODE = 100; //调用startActivityForResult的第二个参数
    /**
     * Intent extra key under which every CounterActivity launch in this class stores its
     * CPPayProcessor.
     */
    public static final String JDPAY_COUNTER_PROCESSER = "jdpay_Processer";

    public static final String BIZ_PARAM = "BIZ_PARAM";
    public static final String PARAM_PAY_PARAM = "PAY_PARAM";
    public static final String PARAM_APP_ID = "APP_ID";
    public static final String TOP_CHANNEL_ID = "TOP_CHANNEL_ID";
    public static final String JDPAY_FACE_PAY = "JDPAY_FACE_PAY";
    private static final String JDPAY_FACE_PAY_1 = "JDPAY_FACE_PAY_1";
    public static final String JDPAY_FINGER_PAY = "JDPAY_FINGER_PAY";
    public static final String JDPAY_CODE = "JDPAY_CODE";
    public static final String JDPAY_PAYMENT_TYPE = "JDPAY_PAYMENT_CODE";
    public static final String JDPAY_EXTERNAL = "JDPAY_EXTERNAL";  //外单进入方式
    public static final String JDPAY_COUNTER_CODE = "JDPAY_COUNTER_CODE";
    public static final String JDPAY_CODE_SOURCE = "JDPAY_CODE_SOURCE"; //外单传过来的source
    private static final String JDPAY_SMALL_FREE_1 = "JDPAY_SMALL_FREE_1";
    private static final String JDPAY_SMALL_FREE_2 = "JDPAY_SMALL_FREE_2";
    public static final String JDPAY_SMALL_FREE = "JDPAY_SMALL_FREE";
    public static final String JDPAY_ACCOUNT_SECURITY = "JDPAY_ACCOUNT_SECURITY";
    private static final String JDPAY_SMALL_FREE_IS_SHOW = "JDPAY_SMALL_FREE_IS_SHOW";
    public static final String JDPAY_EXTRA_INFO = "JDPAY_EXTRA_INFO";
    private static final String JDPAY_FRONT = "JDPAY_FRONT";
    public static final String JDPAY_FRONT_VERIFY_PAY = "JDPAY_FRONT_VERIFY_PAY";    // 前台 支付方式验证页面
    public static final String JDPAY_FRONT_SHOWPAYWAY = "JDPAY_FRONT_SHOWPAYWAY";// 前台去支付方式
    private static final String JDPAY_PAY = "JDPAY_PAY";  // 支付
    public static final int JDPAY_REQUEST_CODE_REAL_NAME = 2048;
    private static final String JDPAY_ACCESS_1 = "JDPAY_ACCESS_1";
    public static final String JDPAY_ACCESS = "JDPAY_ACCESS"; // 接口页面
    public static final String ACCOUNT_MODE = "ACCOUNT_MODE";
    public static final String ACCOUNT_PIN = "ACCOUNT_PIN";
    public static final String JDPAY_REQUUREUUID = "JDPAY_REQUUREUUID";
    public static final String ACCOUNT_PARAM = "ACCOUNT_PARAM";
    /**
     * Return values of scanCodePay; its duplicate case returns the literal "fail", which equals
     * SCAN_STATUS_FAIL.
     */
    public static final String SCAN_STATUS_SUCCESS = "success";
    public static final String SCAN_STATUS_FAIL = "fail";
    public static final String JDPAY_VERIFY_TYPE = "JDPAY_VERIFY_TYPE";
    public static final String JDPAY_ENTRANCE_VERIFY = "JDPAY_ENTRANCE_VERIFY";
    public static final String JDPAY_DIGITAL_CERT = "JDPAY_DIGITAL_CERT";
    private static final String JDPAY_INSTALL_CERT = "JDPAY_INSTALL_CERT";// 安装支付证书
    public static final String JDPAY_DIGITAL_CERT_INSTALL = "JDPAY_DIGITAL_CERT_INSTALL";// 安装支付证书新统一参数
    public static final String JDPAY_PAYCODE_BINDCAED = "JDPAY_PAYCODE_BINDCAED";
    public static final String JDPAY_PAY_SETTING = "JDPAY_PAY_SETTING";// 免密和支付设置
    private static final String JDPAY_PAY_SETTING_1 = "JDPAY_PAY_SETTING_1";// 免密和支付设置
    private static final String JDPAY_SCAN_CODE_PAY = "JDPAY_SCAN_CODE_PAY";// 二维码
    private static final String JDPAY_OPEN_PAY = "JDPAY_OPEN_PAY";// 开放支付
    private static final String JDPAY_PAY_OPEN_BROWSER = "JDPAY_PAY_OPEN_BROWSER";// 使用分离版H5能力
    private static final String JDPAY_PAY_RISK_VALIDATION_WITH_DATA = "JDPAY_PAY_RISK_VALIDATION_WITH_DATA";//风控打包数据
    public static final String JDPAY_OPEN_PAY_VISITCONTROL = "JDPAY_OPEN_PAY_VISITCONTROL";// 开放支付
    public static final String JDPAY_COUNTER = "JDPAY_COUNTER";// 收银台

    /**
     * Set to true by front, access, openPay and scanCodePay respectively, before their parameter
     * checks; isVerifyFront is not assigned in this class, and nothing here sets any of them back
     * to false.
     */
    public static boolean isFrontPayChannel = false;    //区分前台渠道标志
    public static boolean isAccess = false; //收银台接入方式
    public static boolean isOpenPay = false;     //区分外单扫码支付标志
    public static boolean isTwoDimentionPay = false;     //区分二维码支付标志
    public static boolean isVerifyFront = false;        //区分验证标志(判断是验证还是去支付)
    /**
     * Names the flow last started: entries write one of the JDPAY_* constants, and startJDPay
     * overwrites it with JDPAY_COUNTER, so after access it reads JDPAY_COUNTER even though access
     * first set JDPAY_ACCESS.
     */
    public static String mUnify;

    /**
     * A single instance asked by every guarded entry, so whatever state it keeps is shared across
     * entry points rather than kept per method.
     */
    private static final DuplicateUtil duplicateUtil = new DuplicateUtil();
    /**
     * Last value given to setmNetworkEnvironmentEnum; it starts at 0, the value that leaves the
     * counter URLs unchanged.
     */
    private static int mNetworkEnvironmentEnum = 0;

    /**
     * Prepares the tracking library, the toast helper and the theme mode; entries call it after
     * the activity null check and before any parameter check, so SDKToast.init has run before
     * entranceError shows its toast.
     */
    private static void init(@NonNull Context context) {
        JPBury.init(context);
        com.branorio.sdk.ui.SDKToast.init(context);
        initUIContral(context);
    }

    /**
     * Sets the app binder's mode to Constants.THEME_MODE; any Throwable, including a
     * NullPointerException from a null binder, is printed and swallowed so a theme problem does
     * not stop the payment entry.
     */
    private static void initUIContral(Context context) {
        if (context == null) {
            return;
        }
        try {
            UIContralUtil.getInstance().getAppBinder().setMode(Constants.THEME_MODE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * session启动
     */
    private static void onSessionStart(String mode, String sessionKey, String appSource, String payParam, String appId,
                                       String merchantNo, String orderId, String pin, String ptKey, String bizName) {
        //内单，外单，验证，主副页面都需要加上该方法
        String pinMark = Md5Util.md5Lower32("", pin, "");
        // Puts every argument under a fixed key in one session pack and starts the tracking
        // session with it; the shorter overloads below pass empty strings for the fields their
        // flow lacks.
        SessionPack sessionPack =
                BuryManager.getJPBury().createSessionPack().with("mode", mode).with("sessionKey", sessionKey)
                        .with("appSource", appSource).with("payParam", payParam)
                        .with("appId", appId).with("merchantNo", merchantNo)
                        .with("orderId", orderId).with("pinMark", pinMark).with("ptKey", ptKey).with("bizName", bizName);
        BuryManager.getJPBury().startSession(sessionPack);
    }

    /**
     * session启动
     */
    private static void onSessionStart(String mode, String sessionKey, String appSource, String pin, String bizName) {
        // Used by the pin-based flows and by scanCodePay, which passes an empty pin; payParam,
        // appId, merchantNo, orderId and ptKey are sent as empty strings.
        onSessionStart(mode, sessionKey, appSource, "", "", "", "", pin, "", bizName);
    }

    /**
     * session启动
     */
    private static void onInsideSessionStart(String mode, String sessionKey, String appSource, String payParam, String appId, String bizName) {
        // Inside-order flows (pay, front) carry payParam and appId but no merchant, order id, pin
        // or ptKey.
        onSessionStart(mode, sessionKey, appSource, payParam, appId, "", "", "", "", bizName);
    }

    /**
     * session启动
     */
    private static void onOutsideSessionStart(String mode, String sessionKey, String appSource, String merchantNo,
                                              String orderId, String bizName) {
        // Outside-order flows (openPay, access) carry merchant number and order id but no pay
        // param, app id, pin or ptKey.
        onSessionStart(mode, sessionKey, appSource, "", "", merchantNo, orderId, "", "", bizName);
    }

    /**
     * Shows the generic entrance-parameter-error toast with the application context; a null
     * activity does nothing, and any Throwable from the resource lookup or the toast is swallowed.
     */
    private static void entranceError(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            com.branorio.sdk.ui.SDKToast.show(activity.getApplicationContext(), activity.getString(R.string.jp_pay_entrance_param_error));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes both RunningContext.APP_SOURCE and RunningContext.SOURCE, but only for a non-empty
     * source, so a null or empty one keeps whatever an earlier entry stored.
     */
    private static void setSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            RunningContext.APP_SOURCE = source;
            RunningContext.SOURCE = source;
        }
    }

    /**
     * 进行支付——内单支付
     */
    public static void pay(Activity activity, CPOrderPayParam param) {
        // The trace is created first but uploaded only on a failure path; each failed check
        // uploads it with the offending field and returns without launching anything.
        TraceBury traceBury = TraceBury.create("JDPay_pay").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        // A null activity returns before init, so no toast can be shown; after this point init has
        // run and entranceError can report problems.
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        if (param == null) {
            traceBury.markError().upload();
            entranceError(activity);
            return;
        }
        // Checks run in the order appId, payParam, session key; the first empty one stops the
        // call, so a param missing both appId and payParam reports only appId.
        if (TextUtils.isEmpty(param.appId)) {
            traceBury.e("param.appId", param.appId).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.payParam)) {
            traceBury.e("param.payParam", param.payParam).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.getSessionKey())) {
            traceBury.e("param.getSessionKey", param.getSessionKey()).upload();
            entranceError(activity);
            return;
        }
        String sessionKey = param.getSessionKey();
        // The session key and source reach RunningContext before the launch, so they stay set even
        // if startJDPay stops on the network check.
        RunningContext.SESSION_KEY = sessionKey;
        setSource(param.getSource());

        onInsideSessionStart(param.getMode(), sessionKey, param.getSource(), param.payParam, param.appId, "内单");
        Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        // The whole param goes to the counter inside the processor, and the result returns to the
        // caller under JDPAY_REQUESTCODE (100).
        CPPayProcessor payProcessor = new CPPayProcessor(param);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        startJDPay(activity, intent, JDPAY_REQUESTCODE);
    }

    /**
     * 外单调用这个方法.
     */
    @Deprecated
    public static void openPay(Activity activity, JDPOpenPayParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_openPay").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // Set before the param checks, so isOpenPay stays true even when validation fails.
        isOpenPay = true;
        if (param == null) {
            traceBury.e("param", null).upload();
            entranceError(activity);
            return;
        }
        // merchant, orderId and source are required; sessionKey is not checked and may reach the
        // session and processor empty.
        if (TextUtils.isEmpty(param.merchant)) {
            traceBury.e("param.merchant", param.merchant).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.orderId)) {
            traceBury.e("param.orderId", param.orderId).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.source)) {
            traceBury.e("param.source", param.source).upload();
            entranceError(activity);
            return;
        }
        // Unlike pay, neither RunningContext.SESSION_KEY nor the source is written here; only the
        // tracking session receives them.
        onOutsideSessionStart(param.getMode(), param.sessionKey, param.source, param.merchant, param.orderId, "外单");

        Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        // 支付
        CPPayProcessor payProcessor = new CPPayProcessor(param);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        startJDPay(activity, intent, JDPAY_REQUESTCODE);
    }

    /**
     * Shared launcher for pay, openPay, scanCodePay, front and access. mUnify is set to
     * JDPAY_COUNTER first, so even a launch stopped by the network check leaves that value. The
     * network check runs only when the caller is a CPActivity; other activities launch without it.
     */
    private static void startJDPay(Activity activity, Intent intent, int requestCode) {
        TraceBury traceBury = TraceBury.create("JDPay_startJDPay").i("requestCode", requestCode);
        mUnify = JDPAY_COUNTER;
        if (activity instanceof CPActivity) {
            if (!((CPActivity) activity).checkNetWork()) {
                traceBury.w("net", "无网").upload();
                com.branorio.sdk.ui.SDKToast.show(activity.getString(R.string.jp_pay_entrance_net_error));
                return;
            }
        }
        // The page event and sAppContext are recorded only after the network check has passed.
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        RunningContext.sAppContext = activity.getApplicationContext();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理扫一扫的结果
     */

    public static String scanCodePay(Activity activity, QRCodeParam param) {

        // Reports through a status string rather than toasts: SCAN_STATUS_FAIL for a duplicate
        // call, a null activity or any empty field, and SCAN_STATUS_SUCCESS once every check
        // passes.
        TraceBury traceBury = TraceBury.create("JDPay_scanCodePay").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return "fail";
        }
        // Set even before the activity check, so a call with a null activity still leaves
        // isTwoDimentionPay true.
        isTwoDimentionPay = true;
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return SCAN_STATUS_FAIL;
        }
        init(activity);
        if (param == null) {
            traceBury.e("param", null).upload();
            return SCAN_STATUS_FAIL;
        }
        if (TextUtils.isEmpty(param.sessionKey)) {
            traceBury.e("param.sessionKey", param.sessionKey).upload();
            return SCAN_STATUS_FAIL;
        }
        if (TextUtils.isEmpty(param.source)) {
            traceBury.e("param.source", param.source).upload();
            return SCAN_STATUS_FAIL;
        }
        // The source is stored before code and mode are checked, so a call rejected for an empty
        // code or mode still changes RunningContext's source.
        setSource(param.source);
        if (TextUtils.isEmpty(param.code)) {
            traceBury.e("param.code", param.code).upload();
            return SCAN_STATUS_FAIL;
        }
        // Required fields, in order: sessionKey, source, code, mode; the mode is also copied to
        // RunningContext.SESSION_MODE, which pay does not do.
        if (TextUtils.isEmpty(param.mode)) {
            traceBury.e("param.mode", param.mode).upload();
            return SCAN_STATUS_FAIL;
        }
        RunningContext.SESSION_KEY = param.sessionKey;
        RunningContext.SESSION_MODE = param.mode;
        onSessionStart(param.mode, param.sessionKey,param.source,"", "");

        // startJDPay records another PAY_PAGE_OPEN, so a scan launch that passes the network check
        // records the event twice.
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        CPPayProcessor payProcessor = new CPPayProcessor(param);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        startJDPay(activity, intent, JDPAY_REQUESTCODE);

        // Success reflects only the parameter checks: startJDPay returns nothing, so this is
        // returned even when it stops on the network check.
        return SCAN_STATUS_SUCCESS;
    }

    /**
     * Stores the value; 0 and 2 leave both counter URLs as they were, while 1 and any other value,
     * for example 7, point URL_COUNTER and URL_COUNTER_EXTERNAL at URL_COUNTER_Final.
     */
    public static void setmNetworkEnvironmentEnum(int mNetworkEnvironmentEnum) {

        JDPay.mNetworkEnvironmentEnum = mNetworkEnvironmentEnum;

        switch (mNetworkEnvironmentEnum) {
            case 0:
            case 2:
                break;
            case 1:
                RunningContext.URL_COUNTER = RunningContext.URL_COUNTER_Final;
                RunningContext.URL_COUNTER_EXTERNAL = RunningContext.URL_COUNTER_Final;
                break;
            default:
                RunningContext.URL_COUNTER = RunningContext.URL_COUNTER_Final;
                RunningContext.URL_COUNTER_EXTERNAL = RunningContext.URL_COUNTER_Final;
                break;
        }
    }

    /**
     * 免密支付
     */
    public static void smallFree(Activity activity, String pin) {
        TraceBury traceBury = TraceBury.create("JDPay_smallFree").i("pin", pin);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // mUnify is set before the pin check, so a rejected call still changes it.
        mUnify = JDPAY_SMALL_FREE;
        // Only the pin is set on this fresh param, so the source, mode and session key used below
        // come from CPFreeCheckParam itself rather than from the caller.
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.setPin(pin);
        // The pin is checked through the param's getter, after it has been stored, rather than on
        // the argument.
        if (TextUtils.isEmpty(param.getPin())) {
            traceBury.e("param.getPin", param.getPin()).upload();
            entranceError(activity);
            return;
        }
        RunningContext.sAppContext = activity.getApplicationContext();
        setSource(param.getSource());
        CPPayProcessor payProcessor = new CPPayProcessor(param);
        onSessionStart(param.getMode(), param.getSessionKey(), param.getSource(), param.getPin(), "");

        // The processor overload runs init again, checks the network and opens the counter with
        // request code 3000.
        smallFree(activity, payProcessor);
    }

    /**
     * 面容支付
     */
    public static void facePay(Activity activity, CPFacePayEntranceParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_facePay").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // The processor overload of smallFree does not assign mUnify, so it stays JDPAY_FACE_PAY
        // for the launch.
        mUnify = JDPAY_FACE_PAY;
        // Only the session key is required; the pin goes unchecked into the free-check param.
        if (TextUtils.isEmpty(param.getSessionKey())) {
            traceBury.e("param.getSessionKey", param.getSessionKey()).upload();
            entranceError(activity);
            return;
        }
        RunningContext.SESSION_KEY = param.getSessionKey();
        RunningContext.sAppContext = activity.getApplicationContext();
        setSource(param.getSource());

        // The counter gets a free-check param carrying just the pin, so the session key and source
        // reach it only through RunningContext.
        CPFreeCheckParam checkParam = new CPFreeCheckParam();
        checkParam.setPin(param.getPin());
        CPPayProcessor processor = new CPPayProcessor(checkParam);
        onSessionStart(param.getMode(), param.getSessionKey(), param.getSource(), param.getPin(), "");
        smallFree(activity, processor);
    }

    /**
     * 安装支付证书
     */
    public static void installDigitalCert(Activity activity, CPInstallDigitalCertEntranceParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_installDigitalCert").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // Here the network check comes before the parameter checks, so an offline CPActivity sees
        // the no-network toast even when parameters are missing.
        if (activity instanceof CPActivity) {
            if (!((CPActivity) activity).checkNetWork()) {
                traceBury.noNet().upload();
                com.branorio.sdk.ui.SDKToast.show(activity.getString(R.string.error_net_unconnect));
                return;
            }
        }
        mUnify = JDPAY_DIGITAL_CERT_INSTALL;
        // Both session key and pin are required; if either is missing, a re-login toast is shown
        // instead of entranceError.
        if (TextUtils.isEmpty(param.getSessionKey()) ||
                TextUtils.isEmpty(param.getPin())) {
            traceBury.markError().upload();
            com.branorio.sdk.ui.SDKToast.show(activity.getApplicationContext(), "缺少必要参数，请尝试重新登录");
            return;
        }
        RunningContext.SESSION_KEY = param.getSessionKey();
        RunningContext.SERVER_PIN = param.getPin();
        setSource(param.getSource());
        // Unlike the other pin flows, session key, pin and source are all copied into the
        // free-check param.
        CPFreeCheckParam freeCheckParam = new CPFreeCheckParam();
        freeCheckParam.setSessionKey(param.getSessionKey());
        freeCheckParam.setPin(param.getPin());
        freeCheckParam.setSource(param.getSource());

        CPPayProcessor processor = new CPPayProcessor(freeCheckParam);
        onSessionStart(freeCheckParam.getMode(), freeCheckParam.getSessionKey(), freeCheckParam.getSource(), freeCheckParam.getPin(), "");
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, processor);
        // Launches directly rather than through startJDPay, so mUnify stays
        // JDPAY_DIGITAL_CERT_INSTALL and the result arrives under the caller's own request code;
        // the zero animation ids suppress the transition.
        activity.startActivityForResult(intent, param.getRequestCode());
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 支付设置
     */
    public static void paySetting(Activity activity, CPPaySettingEntranceParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_paySetting").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        mUnify = JDPAY_PAY_SETTING;
        if (TextUtils.isEmpty(param.getSessionKey())) {
            traceBury.e("param.getSessionKey", param.getSessionKey()).upload();
            com.branorio.sdk.ui.SDKToast.show("缺少必要参数，请尝试重新登录");
            return;
        }
        RunningContext.SESSION_KEY = param.getSessionKey();
        // Mode and pin overwrite RunningContext only when non-empty, so an empty value keeps the
        // previous session's mode or pin.
        if (!StringUtils.isEmpty(param.getMode())) {
            RunningContext.SESSION_MODE = param.getMode();
        }
        if (!StringUtils.isEmpty(param.getPin())) {
            RunningContext.SESSION_PIN = param.getPin();
            RunningContext.SERVER_PIN = param.getPin();
        }
        // After setSource, RunningContext.APP_SOURCE holds the new app source, or the earlier one
        // when the new one is empty, and that value is what the param and session receive; for
        // example, a pay with source A followed by paySetting with an empty app source sends A.
        setSource(param.getAppSource());
        RunningContext.sAppContext = activity.getApplicationContext();
        CPFreeCheckParam freeCheckParam = new CPFreeCheckParam();// 上送给收银台的支付设置参数
        freeCheckParam.setPin(param.getPin());
        freeCheckParam.setSessionKey(param.getSessionKey());
        freeCheckParam.setAppSource(RunningContext.APP_SOURCE);
        // Display name and connect device are set only by this entry.
        freeCheckParam.setDisplayName(param.getDisplayName());
        freeCheckParam.setConnectDevice(param.getConnectDevice());
        QuanoTorLog.d(QuanoTorLog.TAG, "paySetting");
        CPPayProcessor payProcessor = new CPPayProcessor(freeCheckParam);
        onSessionStart(param.getMode(), param.sessionKey, RunningContext.APP_SOURCE, param.getPin(), "");
        // The launch, network check and request code 3000 come from the processor overload of
        // smallFree.
        smallFree(activity, payProcessor);

    }

    /**
     * 免密支付: for the account that accountParam names, in the business bizId (the pay-success
     * guide's small-free button)
     */
    public static void smallFree(Activity activity, String accountParam, String bizId) {
        // No duplicate check, trace or session start; the account param and business id go
        // straight onto the free-check param, and init and the network check happen in the
        // processor overload.
        if (activity == null) {
            return;
        }
        mUnify = JDPAY_SMALL_FREE;
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.accountParam = accountParam;
        param.bizId = bizId;
        smallFree(activity, new CPPayProcessor(param));
    }

    /**
     * Common launcher for the small-free, face-pay, pay-setting and account-param flows, and also
     * callable directly with a prepared processor. It has no duplicate check of its own and leaves
     * mUnify untouched. On launch it uses request code 3000 with the transition animation
     * disabled.
     */
    public static void smallFree(Activity activity, CPPayProcessor payProcessor) {
        Intent intent;

        TraceBury traceBury = TraceBury.create("JDPay_smallFree").i("payProcessor", payProcessor);
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // A null processor returns with only a trace; no toast is shown.
        if (payProcessor == null) {
            traceBury.e("payProcessor", null).upload();
            return;
        }

        if (activity instanceof CPActivity) {
            if (!((CPActivity) activity).checkNetWork()) {
                traceBury.e("net", "无网").upload();
                com.branorio.sdk.ui.SDKToast.show(activity.getString(R.string.jp_pay_entrance_net_error));
                return;
            }
        }
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        intent = new Intent(activity, CounterActivity.class);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        activity.startActivityForResult(intent, 3000);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 付款码绑卡：从付款码页面打开收银台绑卡，结果以 request 1051 返回（jdpay_Result）
     */
    public static void bindCard(Activity activity, JDPBindCardParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_bindCard").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        // A null param returns here without the entrance-error toast that the other flows show.
        if (activity == null || param == null) {
            traceBury.e("activity/param", null).upload();
            return;
        }
        init(activity);
        mUnify = JDPAY_PAYCODE_BINDCAED;
        if (activity instanceof CPActivity) {
            if (!((CPActivity) activity).checkNetWork()) {
                traceBury.w("net", "无网").upload();
                com.branorio.sdk.ui.SDKToast.show(activity.getString(R.string.jp_pay_entrance_net_error));
                return;
            }
        }
        // No tracking session or page event is started for card binding.
        RunningContext.sAppContext = activity.getApplicationContext();
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, new CPPayProcessor(param));
        // The param travels twice, inside the processor and again under the JDPAY_PAYCODE_BINDCAED
        // key; the result returns under request code 1051.
        intent.putExtra(JDPAY_PAYCODE_BINDCAED, param);
        activity.startActivityForResult(intent, 1051);
    }

    /**
     * 开启免密支付
     */
    public static void smallFreeIsShow(Activity activity, String pin) {
        TraceBury traceBury = TraceBury.create("JDPay_smallFreeIsShow").i("pin", pin);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        mUnify = JDPAY_ACCOUNT_SECURITY;
        // Only a null pin is rejected; an empty pin passes, unlike smallFree(Activity, String),
        // which rejects it.
        if (pin == null) {
            traceBury.e("pin", null).upload();
            entranceError(activity);
            return;
        }
        if (activity instanceof CPActivity) {
            if (!((CPActivity) activity).checkNetWork()) {
                traceBury.e("net", "无网").upload();
                com.branorio.sdk.ui.SDKToast.show(activity.getString(R.string.jp_pay_entrance_net_error));
                return;
            }
        }
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.setPin(pin);
        // No setSource call here; the session gets the app source that CPFreeCheckParam itself
        // provides.
        RunningContext.sAppContext = activity.getApplicationContext();

        CPPayProcessor payProcessor = new CPPayProcessor(param);
        onSessionStart(param.getMode(), param.getSessionKey(), param.getAppSource(), param.getPin(), "");
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        // Launches directly with request code 3000 and, unlike the processor overload of
        // smallFree, keeps the default transition animation.
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * 前台支付
     */
    public static void front(Activity activity, CPOrderPayParam param) {

        TraceBury traceBury = TraceBury.create("JDPay_front").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // Set before the param checks, so isFrontPayChannel stays true after a failed call.
        isFrontPayChannel = true;
        if (param == null) {
            traceBury.e("param", null).upload();
            entranceError(activity);
            return;
        }
        // Only payParam and appId are required, checked in the reverse order of pay; an empty
        // session key is allowed and RunningContext.SESSION_KEY is not written.
        if (TextUtils.isEmpty(param.payParam)) {
            traceBury.e("param.payParam", param.payParam).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.appId)) {
            traceBury.e("param.appId", param.appId).upload();
            entranceError(activity);
            return;
        }

        onInsideSessionStart(param.getMode(), param.getSessionKey(), param.getSource(), param.payParam, param.appId, "");
        // startJDPay records a second PAY_PAGE_OPEN after this one.
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");

        Intent intent = new Intent(activity, CounterActivity.class);
        CPPayProcessor processor = new CPPayProcessor(param);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, processor);
        // The result comes back under Constant.FRONT_REQUEST_CODE instead of JDPAY_REQUESTCODE.
        startJDPay(activity, intent, Constant.FRONT_REQUEST_CODE);
    }

    public static void access(Activity activity, AccessParam param) {

        TraceBury traceBury = TraceBury.create("JDPay_access").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);
        // Set before validation, so isAccess stays true if a check fails.
        isAccess = true;
        if (param == null) {
            traceBury.e("param", null).upload();
            entranceError(activity);
            return;
        }
        // Five strings are required, in the order merchant, order id, source, session key, sign
        // data; the first empty one stops the call.
        if (TextUtils.isEmpty(param.getMerchant())) {
            traceBury.e("param.getMerchant", param.getMerchant()).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.getOrderId())) {
            traceBury.e("param.getOrderId", param.getOrderId()).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.getSource())) {
            traceBury.e("param.getSource", param.getSource()).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.getSessionKey())) {
            traceBury.e("param.getSessionKey", param.getSessionKey()).upload();
            entranceError(activity);
            return;
        }
        if (TextUtils.isEmpty(param.getSignData())) {
            traceBury.e("param.getSignData", param.getSignData()).upload();
            entranceError(activity);
            return;
        }


        setSource(param.getSource());
        onOutsideSessionStart(param.getMode(), param.getSessionKey(), param.getSource(), param.getMerchant(), param.getOrderId(), "");

        Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        // Besides the processor, the outside-order fields are copied into separate string extras
        // under the JDPAY_* keys.
        intent.putExtra(JDPAY_MERCHANT, param.getMerchant());
        intent.putExtra(JDPAY_ORDERID, param.getOrderId());
        intent.putExtra(JDPAY_CODE_SOURCE, param.getSource());
        intent.putExtra(JDPAY_SIGNDATA, param.getSignData());
        intent.putExtra(JDPAY_SESSIONKEY, param.getSessionKey());
        // startJDPay replaces this value with JDPAY_COUNTER before the counter opens.
        mUnify = JDPAY_ACCESS;
        CPPayProcessor payProcessor = new CPPayProcessor(param);
        intent.putExtra(JDPAY_COUNTER_PROCESSER, payProcessor);
        startJDPay(activity, intent, JDPAY_REQUESTCODE);
    }

    // 风控信息加密
    public static void payRiskValidationWithData(Context context, String businessId, String themeColor, String
            themeModel, IEncryptCompletionBlock completionBlock) {
        // The trace labels businessId, themeColor and themeModel as data, fingerprint and type. No
        // duplicate check runs, and a null context returns without calling the completion block.
        TraceBury traceBury = TraceBury.create("JDPay_payRiskValidationWithData")
                .i("data", businessId)
                .i("fingerprint", themeColor)
                .i("type", themeModel);
        if (context == null) {
            traceBury.e("context", null).upload();
            return;
        }
        init(context);
        // 风控打包接口
        RiskCodeManager.getInstance(context).getRiskCode(businessId, themeColor, themeModel, new IEncryptCompletionBlock() {
            @Override
            public void onResult(@NonNull String s) {
                completionBlock.onResult(s);
            }
        });
    }

    // 使用h5的分离版能力
    public static void openBrowser(Activity activity, BrowserParam param) {
        TraceBury traceBury = TraceBury.create("JDPay_openBrowser").i("param", param);
        if (duplicateUtil.isDuplicate()) {
            return;
        }
        if (activity == null) {
            traceBury.e("activity", null).upload();
            return;
        }
        init(activity);

        // Both the param and its data are required; data is sent as the url extra, and the error
        // toast is shown directly instead of through entranceError.
        if (param == null || param.data == null) {
            traceBury.markError().upload();
            com.branorio.sdk.ui.SDKToast.show("数据错误");
            return;
        }

        // Title, url, type and callback param go to BrowserActivity as plain extras. There is no
        // session, mUnify change or network check, and the result returns under param.requestCode.
        Intent intent = new Intent();
        intent.putExtra("title", param.title);
        intent.putExtra("url", param.data);
        intent.putExtra("type", param.type);
        intent.putExtra("callbackParam", param.extraParam);


        intent.setClass(activity, BrowserActivity.class);
        activity.startActivityForResult(intent, param.requestCode);


    }

    /**
     * The callback is stored in RunningContext before delegating, so it replaces any earlier one
     * even when pay then rejects the call.
     */
    public static void pay(Activity activity, CPOrderPayParam param, JDPayCallBack jdPayCallBack) {
        RunningContext.jdPayCallBack = jdPayCallBack;
        JDPay.pay(activity, param);
    }

    /**
     * Stores the callback the same way before the access flow runs, so it is kept even if access
     * fails its checks.
     */
    public static void access(Activity activity, AccessParam param, JDPayCallBack jdPayCallBack) {
        RunningContext.jdPayCallBack = jdPayCallBack;
        JDPay.access(activity, param);
    }

}
