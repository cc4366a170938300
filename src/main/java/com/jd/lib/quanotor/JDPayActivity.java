/*
 * Entry activity that reads the host's launch intent, picks a flow from the string extra it stores
 * in JDPay.mUnify, checks the extras that flow needs and starts CounterActivity for a result.
 * Before it dispatches, onCreate sets up tracking and toasts, turns away a launch that
 * DuplicateUtil reports as a duplicate, copies session values into RunningContext and opens a
 * tracking session with a page-open event. onActivityResult stores the returned JSON in
 * mResultJson and finishes. finish calls resultData, which picks a result code and a
 * "jdpay_Result" extra for the host based on mUnify, and then clears
 * RunningContext.JDPAY_ALREADY_STARTED. onDestroy sends the page-close event and stops the
 * session, unless the launch was a rejected duplicate.
 */
package com.jd.lib.quanotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.branorio.bury.JPBury;
import com.branorio.bury.SessionPack;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.JDPaySetting;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.trace.TraceBury;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.BaseActivity;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.front.common.Constant;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.util.Constants;
import com.talrinor.payment.quanotor.util.DuplicateUtil;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;

/**
 * 应用入口
 */
public class JDPayActivity extends BaseActivity {

    /**
     * JSON string handed back to the host. onActivityResult sets it from the child's
     * "jdpay_Result" extra. If it is still empty when resultData runs, resultData fills it with a
     * serialized default CPPayResultInfo.
     */
    private String mResultJson;
    /**
     * Name of the tracking event that onSessionStart logs with Thread.activeCount() as its value.
     */
    private static final String JP_INIT_THREAD_ACTIVE_COUNT = "JP_INIT_THREAD_ACTIVE_COUNT";

    /**
     * Static, so one instance is shared by every launch of this activity in the process. Whatever
     * it records about one launch is still there when the next launch's onCreate asks it
     * isDuplicate().
     */
    private static DuplicateUtil duplicateUtil = new DuplicateUtil();

    /**
     * Set true only right after the PAY_PAGE_OPEN event. onDestroy sends PAY_PAGE_CLOSE only while
     * it is true, so open and close events stay paired. A launch that exits before the open event
     * sends no close event.
     */
    private boolean isPageOpen = false;

    /**
     * True only for a launch that DuplicateUtil rejected. finish then leaves JDPAY_ALREADY_STARTED
     * as it is. onDestroy skips the binder unregister, the page-close event and stopSession, so a
     * rejected launch leaves that shared state untouched.
     */
    private boolean isDuplicateLaunch = false;

    /**
     * On API 26 and 27 every orientation request is dropped, including the one onCreate makes. The
     * activity then keeps whatever orientation the system gives it. On all other API levels the
     * request passes through to the framework unchanged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * onCreate calls this before the duplicate check, so the tracking library and SDKToast are
     * initialized even for a launch that is about to be rejected.
     */
    private static void init(@NonNull Context context) {
        JPBury.init(context);
        SDKToast.init(context);
    }

    /**
     * Builds a tracking session pack from launch values and starts the session. The raw accountPin
     * is not put in the pack. It goes through Md5Util.md5Lower32 and is stored as pinMark.
     * onCreate passes fixed values for appSource and empty strings for ptKey and bizName.
     */
    private static void onSessionStart(String mode, String sessionKey, String appSource, String payParam, String appId, String merchantNo,
                                       String orderId, String accountPin, String ptKey, String bizName) {
        String pinMark = Md5Util.md5Lower32("", accountPin, "");
        SessionPack sessionPack = BuryManager.getJPBury().createSessionPack()
                .with("mode", mode)
                .with("sessionKey", sessionKey)
                .with("appSource", appSource)
                .with("payParam", payParam)
                .with("appId", appId)
                .with("merchantNo", merchantNo)
                .with("orderId", orderId)
                .with("pinMark", pinMark)
                .with("ptKey", ptKey)
                .with("bizName", bizName);
        // A new session starts for each launch that gets past the entry checks in onCreate. Flows
        // may later change its bizName with updateSession.
        BuryManager.getJPBury().startSession(sessionPack);
        // Logged only after startSession, so the count of live threads at entry is recorded inside
        // the new session.
        BuryManager.getJPBury().onEvent(JP_INIT_THREAD_ACTIVE_COUNT, String.valueOf(Thread.activeCount()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // When the system recreates the activity from saved state, onCreate only calls super and
        // returns. Tracking is not set up again, the intent is not re-read and no child activity
        // is started a second time.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        //初始化埋点
        init(this);

        //判断重复点击
        if (duplicateUtil.isDuplicate()) {
            // The flag is set before finish, so finish and onDestroy both see it and skip their
            // cleanup of shared state.
            isDuplicateLaunch = true;
            finish();
            return;
        }

        // 8.0、8.1系统不固定方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // This call goes through the override above, which returns at once on these two API
            // levels, so in practice no orientation is applied.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // On every other API level the activity is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //获取外部主题色
        Constants.THEME_MODE = UIContralUtil.getInstance().getAppBinder().getUiMode();

        // One trace is created up front so each early exit in onCreate uploads its error under the
        // same trace name.
        TraceBury traceBury = TraceBury.create("JDPayActivity_onCreate");
        // 以下开始处理由外面传来的数据
        QuanoTorLog.e(QuanoTorLog.TAG, "进入京东支付 接受参数 2020-07-12-1100");
        // With no application context the activity finishes before JDPaySetting.init and before
        // the intent is read. mUnify still holds whatever a previous launch left in it.
        if (getApplicationContext() == null) {
            traceBury.e("getApplicationContext", null).upload();
            finish();
            return;
        }
        // 项目初始化
        JDPaySetting.init(this, "jingdongshangcheng");

        // Every entry value below comes from intent extras. Missing string extras read as null,
        // and the flow methods treat null the same as empty.
        Intent intent = getIntent();
        if (intent == null) {
            traceBury.e("intent", null).upload();
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "入参intent为空");
            finish();
            return;
        }

        // Set only after the context and intent checks pass. From here on, any exit goes through
        // finish, which sets it back to false.
        RunningContext.JDPAY_ALREADY_STARTED = true;
        // mUnify is static on JDPay. It decides which flow runs here and which result code
        // resultData uses. facePay, paySetting, installDigital and front write it again with the
        // same string they were dispatched on.
        JDPay.mUnify = intent.getStringExtra("JDPAY_ENTRANCE_VERIFY");
        //移动支付
        String appId = intent.getStringExtra("APP_ID");
        String payParam = intent.getStringExtra("PAY_PARAM");
        // ACCOUNT_PARAM feeds the account-security, small-free, pay-setting and face-pay flows.
        // paySetting receives it through its accountPin parameter and forwards it under the
        // ACCOUNT_PIN key.
        String accountParam = intent.getStringExtra("ACCOUNT_PARAM");
        String topChannelId = intent.getStringExtra("TOP_CHANNEL_ID");
        String bizParam = intent.getStringExtra("BIZ_PARAM");

        //内码支付
        String codeSource = intent.getStringExtra("JDPAY_CODE_SOURCE");
        String code = intent.getStringExtra("JDPAY_CODE");

        //外码支付
        String accountPin = intent.getStringExtra("ACCOUNT_PIN");
        QuanoTorLog.i(QuanoTorLog.TAG, "accountPin " + accountPin);
        // Stored into RunningContext.SESSION_MODE below, but only when it is non-empty.
        String mode = intent.getStringExtra("ACCOUNT_MODE");
        String verifyPaymentCode = intent.getStringExtra("JDPAY_PAYMENT_CODE");
        // The key is read with this exact spelling, and verifyFrontPay forwards it under the same
        // spelling.
        String verifyUuid = intent.getStringExtra("JDPAY_REQUUREUUID");
        String verifyType = intent.getStringExtra("JDPAY_VERIFY_TYPE");

        //线上支付入参
        String orderId = intent.getStringExtra("ORDERID");
        String merchant = intent.getStringExtra("MERCHANT");
        String sessionKey = intent.getStringExtra("SESSIONKEY");
        String signData = intent.getStringExtra("SIGNDATA");

        //外单发码front
        String extraInfo = intent.getStringExtra("JDPAY_EXTRA_INFO");

        // access模式
        boolean external = intent.getBooleanExtra("JDPAY_EXTERNAL", false);
        // Only non-empty values overwrite the static fields. An empty or missing extra leaves
        // whatever RunningContext already holds from earlier.
        if (!StringUtils.isEmpty(sessionKey)) {
            RunningContext.SESSION_KEY = sessionKey;
        }
        if (!StringUtils.isEmpty(mode)) {
            RunningContext.SESSION_MODE = mode;
        }
        // An empty entry value finishes before any session or page event starts. resultData then
        // also sees an empty mUnify and never calls setResult, so the host gets the framework
        // default of RESULT_CANCELED with no data.
        if (TextUtils.isEmpty(JDPay.mUnify)) {
            traceBury.e("mUnify", JDPay.mUnify).upload();

            QuanoTorLog.i(QuanoTorLog.TAG, "统一入口校验参数为空");
            this.finish();
            return;
        }

        // appSource is fixed for this entry. pay and visiControl later set bizName through
        // updateSession.
        onSessionStart(mode, sessionKey, "jdmall", payParam, appId, merchant, orderId, accountPin, "", "");

        // From here on, onDestroy sends the matching page-close event.
        BuryManager.getJPBury().onPage("PAY_PAGE_OPEN");
        isPageOpen = true;

        // Each branch calls one flow method. The method either starts CounterActivity for a result
        // or calls finish. JDPAY_REQUESTCODE is used by counter, code, access, visit-control and
        // front-verify; 3000 by account security, small free, pay setting, face pay and
        // certificate install; FRONT_REQUEST_CODE by front.
        if ("JDPAY_COUNTER".equals(JDPay.mUnify)) {
            pay(this, appId, payParam, sessionKey);
        } else if ("JDPAY_ACCOUNT_SECURITY".equals(JDPay.mUnify)) { // 设定相信免密，跳转到小额免密是否开通接口
            smallFreeIsShow(this, accountParam, appId);
        } else if ("JDPAY_SMALL_FREE".equals(JDPay.mUnify)) {  // 设定相信免密，跳转到小额免密接口
            smallFree(this, accountParam, appId);
        } else if ("JDPAY_COUNTER_CODE".equals(JDPay.mUnify)) {
            scanCodePay(this, accountPin, codeSource, code, mode);
        } else if ("JDPAY_ACCESS".equals(JDPay.mUnify)) {
            access(this, orderId, merchant, sessionKey, codeSource, signData, extraInfo, mode, external);
        } else if ("JDPAY_OPEN_PAY_VISITCONTROL".equals(JDPay.mUnify)) {
            QuanoTorLog.i(QuanoTorLog.TAG, "mUnify:" + JDPay.mUnify);
            visiControl(this, merchant, orderId, codeSource, extraInfo);
        } else if ("JDPAY_PAY_SETTING".equals(JDPay.mUnify)) { // 支付设置
            paySetting(this, accountParam, appId, sessionKey);
        } else if ("JDPAY_FACE_PAY".equals(JDPay.mUnify)) {
            facePay(this, accountParam, appId, sessionKey);
        } else if ("JDPAY_DIGITAL_CERT_INSTALL".equals(JDPay.mUnify)) {
            installDigital(this, accountPin, sessionKey);
        } else if ("JDPAY_FRONT_SHOWPAYWAY".equals(JDPay.mUnify)) { //外单和发码
            front(this, appId, payParam, topChannelId, bizParam, sessionKey);
        } else if ("JDPAY_FRONT_VERIFY_PAY".equals(JDPay.mUnify)) {
            verifyFrontPay(this, sessionKey, codeSource, mode, verifyPaymentCode, verifyUuid, verifyType, extraInfo);
        } else {
            // For an unknown entry the trace is uploaded, no child is started and the activity
            // is finished here.
            traceBury.e("mUnify", JDPay.mUnify).message("不支持的调用入口").upload();
            this.finish();
        }

    }


    /**
     * The result is read from the "jdpay_Result" extra and then replaced by a default
     * CPPayResultInfo JSON when the request code isn't JDPAY_REQUESTCODE. It is read from the
     * extra again when the request code is FRONT_REQUEST_CODE or the result code is 3000, 1024 or
     * 1025. For example, for any other request code, a child that returns result code 0 yields the
     * default JSON, while one that returns 1024 keeps its own extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data, mResultJson is left as it was, which is null after a first result.
        // resultData then fills in the default JSON at finish.
        if (data != null) {
            mResultJson = data.getStringExtra("jdpay_Result");
            QuanoTorLog.i(QuanoTorLog.TAG, "onActivityResult===resultCode:" + mResultJson);
            if (requestCode != JDPay.JDPAY_REQUESTCODE) {
                mResultJson = GsonUtil.toJson(new CPPayResultInfo(), CPPayResultInfo.class);
            }

            if (requestCode == Constant.FRONT_REQUEST_CODE) {
                mResultJson = data.getStringExtra("jdpay_Result");
                QuanoTorLog.i(QuanoTorLog.TAG, "mResultJson:" + mResultJson);
            }

            if (resultCode == 3000) {
                mResultJson = data.getStringExtra("jdpay_Result");
                QuanoTorLog.i(QuanoTorLog.TAG, "mResultJson:" + mResultJson);
            }
            if (resultCode == 1024) {
                mResultJson = data.getStringExtra("jdpay_Result");
                QuanoTorLog.i(QuanoTorLog.TAG, "mResultJson:" + mResultJson);
            }
            if (resultCode == 1025) {
                mResultJson = data.getStringExtra("jdpay_Result");
                QuanoTorLog.i(QuanoTorLog.TAG, "mResultJson:" + mResultJson);
            }

        }
        // Always finishes after a child returns, so this activity handles exactly one child
        // result.
        this.finish();
    }

    /**
     * resultData must run before super.finish, because a result set with setResult only reaches
     * the caller if it is set before the activity finishes.
     */
    @Override
    public void finish() {
        resultData();
        // Cleared on every finish except a rejected duplicate launch, including the early exits in
        // onCreate that run before the flag is set true.
        if (!isDuplicateLaunch) {
            RunningContext.JDPAY_ALREADY_STARTED = false;
        }
        super.finish();
    }

    /**
     * Chooses the result for the host by mUnify. JDPAY_ACCOUNT_SECURITY gets 3000.
     * JDPAY_FRONT_VERIFY_PAY gets 1025 when RunningContext.isFrontVerify() is true and 1024
     * otherwise. Every other listed value gets 1024. Each branch puts the JSON under
     * "jdpay_Result". The ifs are independent, but mUnify can equal at most one of the strings, so
     * setResult runs at most once.
     */
    private void resultData() {
        // 将结果回传给宿主
        final Intent resultIntent = new Intent();

        // With no entry value there is no result to send, so no setResult is called and the host
        // sees RESULT_CANCELED.
        if (TextUtils.isEmpty(JDPay.mUnify)) {
            super.finish();
            return;
        }
        QuanoTorLog.i(QuanoTorLog.TAG, "finish==JDPActivity===resultData:" + mResultJson);

        // No child result arrived, so a default result object is sent instead. For example, with
        // mUnify "JDPAY_FRONT_VERIFY_PAY", no result and isFrontVerify() true, the JSON carries
        // payStatus "JDP_VERIFY_CANCEL" and the result code below becomes 1025.
        if (TextUtils.isEmpty(mResultJson)) {
            CPPayResultInfo resultInfo = new CPPayResultInfo();
            // Only payStatus is set here. Every other field keeps the CPPayResultInfo default.
            if (RunningContext.isFrontVerify()) {
                resultInfo.payStatus = "JDP_VERIFY_CANCEL";
            }
            mResultJson = GsonUtil.toJson(resultInfo, CPPayResultInfo.class);
        }

        if ("JDPAY_COUNTER".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "JDPAY_COUNTER  ====finish===mResultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }
        // 设定相信免密，跳转到小额免密是否开通接口
        if ("JDPAY_ACCOUNT_SECURITY".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "finish=-=JDPAY_ACCOUNT_SECURITY==mResultJson:" + mResultJson);

            // Account security is the only flow that answers with 3000 instead of 1024.
            setResult(3000, resultIntent);
        }
        // 设定相信免密，跳转到小额免密接口
        if ("JDPAY_SMALL_FREE".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "finish=JDPAY_SMALL_FREE==mResultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        // 内码支付
        if ("JDPAY_COUNTER_CODE".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "JDPAY_COUNTER  ====finish===mResultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        if ("JDPAY_ACCESS".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "JDPAY_ACCESS  ====finish===mResultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        // 外码个人账户发码 调用
        if ("JDPAY_OPEN_PAY_VISITCONTROL".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        // 支付设置
        if ("JDPAY_PAY_SETTING".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        if ("JDPAY_FACE_PAY".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }
        if ("JDPAY_DIGITAL_CERT_INSTALL".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        if ("JDPAY_FINGER_PAY".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }
        if ("JDPAY_FRONT_SHOWPAYWAY".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "reesultJson:" + mResultJson);
            setResult(1024, resultIntent);
        }

        // 外单后置验证支付
        if ("JDPAY_FRONT_VERIFY_PAY".equals(JDPay.mUnify)) {
            resultIntent.putExtra("jdpay_Result", mResultJson);
            QuanoTorLog.i(QuanoTorLog.TAG, "JDPAY_FRONT_VERIFY_PAY  ====finish===mResultJson:" + mResultJson);
            // The same front-verify check that chose the default payStatus above also chooses
            // between 1025 and 1024 here.
            if (RunningContext.isFrontVerify()) {
                setResult(1025, resultIntent);
            } else {
                setResult(1024, resultIntent);
            }
        }
    }


    /*
     * 移动支付
     */
    private void pay(Activity activity, final String appid, final String payParam, final String sessionKey) {

        // Checks run in this order: activity, appid, payParam, network. The first failure uploads
        // the trace and finishes. Missing values show the parameter-error toast. A network failure
        // passes false, because checkNetWork has already shown its own toast.
        TraceBury traceBury = TraceBury.create("JDPayActivity_pay")
                .i("appid", appid)
                .i("payParam", payParam)
                .i("sessionKey", sessionKey);
        if (activity == null) {
            traceBury.e("activity", null).upload();
            this.finish();
            return;
        }
        if (TextUtils.isEmpty(appid)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(payParam)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("APP_ID", appid);
        intent.putExtra("PAY_PARAM", payParam);
        intent.putExtra("SESSIONKEY", sessionKey);
        // Set before the child starts, so the session's bizName is updated before the payment flow
        // begins.
        BuryManager.getJPBury().updateSession("bizName", "内单");
        // The child's extra is kept as returned, because onActivityResult keeps results for
        // JDPAY_REQUESTCODE.
        activity.startActivityForResult(intent, JDPay.JDPAY_REQUESTCODE);

    }

    /**
     * Returns false for a null activity. Returns false after showing the network-error toast when
     * RunningContext.checkNetWork() reports no network. Also returns false when that check throws,
     * since any Throwable is caught and counted as offline instead of ending the launch with an
     * exception.
     */
    public boolean checkNetWork(final Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            if (!RunningContext.checkNetWork()) {
                SDKToast.show(activity.getString(R.string.jp_pay_entrance_net_error));
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*
     * 查询是否可以小额免密支付
     */
    public void smallFreeIsShow(final Activity activity, final String accountParam, final String bizId) {
        // Uses 3000 as its request code. Unless the child returns result code 3000, 1024 or 1025,
        // onActivityResult replaces its extra with the default JSON (the request code is neither
        // JDPAY_REQUESTCODE nor FRONT_REQUEST_CODE).
        TraceBury traceBury = TraceBury.create("JDPayActivity_smallFreeIsShow")
                .i("accountParam", accountParam)
                .i("bizId", bizId);
        if (activity == null) {
            traceBury.e("activity", null).upload();
            this.finish();
            return;
        }

        // When the first name in SmallFreeSetInfoUtil's activity list equals CounterActivity's
        // simple name, the flow finishes with no child and no toast. A null or empty list skips
        // this check. The same check appears in smallFree, facePay, paySetting and installDigital.
        if ((SmallFreeSetInfoUtil.getActivityNameList() != null && SmallFreeSetInfoUtil.getActivityNameList().size() != 0)) {
            if (CounterActivity.class.getSimpleName().equals(SmallFreeSetInfoUtil.getActivityNameList().get(0))) {
                this.finish();
                return;
            }
        }

        // Only null is rejected here, not empty, so an empty accountParam or bizId still reaches
        // CounterActivity.
        if (accountParam == null) {
            traceBury.markError().upload();

            QuanoTorLog.i(QuanoTorLog.TAG, "accountParam 不能为空");
            exitSdk(activity, true);
            return;
        }
        if (bizId == null) {
            traceBury.markError().upload();

            QuanoTorLog.i(QuanoTorLog.TAG, "bizId 不能为空");
            exitSdk(activity, true);
            return;
        }
        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }

        // The application context is stored into RunningContext only after every check has passed.
        RunningContext.sAppContext = activity.getApplicationContext();
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra("APP_ID", bizId);
        intent.putExtra("ACCOUNT_PARAM", accountParam);
        activity.startActivityForResult(intent, 3000);
    }

    /*
     * 刷脸支付
     */
    private void facePay(final Activity activity, final String accountParam, final String bizId, final String sessionKey) {
        // Missing values are traced and logged but do not stop this flow. CounterActivity is
        // started with them as they are. Only a null activity or a failed network check ends the
        // flow early.
        TraceBury traceBury = TraceBury.create("JDPayActivity_facePay")
                .i("accountParam", accountParam)
                .i("bizId", bizId)
                .i("sessionKey", sessionKey);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        // Written before the CounterActivity check, so finish reports under this value even when
        // that check ends the flow.
        JDPay.mUnify = "JDPAY_FACE_PAY";
        if ((SmallFreeSetInfoUtil.getActivityNameList() != null && SmallFreeSetInfoUtil.getActivityNameList().size() != 0)) {
            if (CounterActivity.class.getSimpleName().equals(SmallFreeSetInfoUtil.getActivityNameList().get(0))) {
                this.finish();
                return;
            }
        }

        if (TextUtils.isEmpty(bizId)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "bizId不能为空");
        }
        if (TextUtils.isEmpty(accountParam)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "accountParam不能为空");
        }
        if (TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "sessionKey不能为空");
        }

        // Here the application context is stored before the network check, so it is set even when
        // the flow then exits for lack of network.
        RunningContext.sAppContext = activity.getApplicationContext();
        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra("APP_ID", bizId);
        intent.putExtra("ACCOUNT_PARAM", accountParam);
        intent.putExtra("SESSIONKEY", sessionKey);
        activity.startActivityForResult(intent, 3000);
    }

    /*
     * 支付设置
     */
    private void paySetting(final Activity activity, final String accountPin, final String bizId, final String sessionKey) {
        // The accountPin parameter carries the ACCOUNT_PARAM extra and is traced under that name.
        // Missing values are only traced and logged, as in facePay.
        TraceBury traceBury = TraceBury.create("JDPayActivity_paySetting")
                .i("accountParam", accountPin)
                .i("appId", bizId)
                .i("sessionKey", sessionKey);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        JDPay.mUnify = "JDPAY_PAY_SETTING";
        if ((SmallFreeSetInfoUtil.getActivityNameList() != null && SmallFreeSetInfoUtil.getActivityNameList().size() != 0)) {
            if (CounterActivity.class.getSimpleName().equals(SmallFreeSetInfoUtil.getActivityNameList().get(0))) {
                this.finish();
                return;
            }
        }

        if (TextUtils.isEmpty(bizId)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "bizId不能为空");
        }
        if (TextUtils.isEmpty(accountPin)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "accountParam不能为空");
        }
        if (TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "sessionKey不能为空");
        }

        RunningContext.sAppContext = activity.getApplicationContext();
        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        // Overwrites the static session key unconditionally, even with an empty value. onCreate,
        // in contrast, writes it only when non-empty.
        RunningContext.SESSION_KEY = sessionKey;
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra("APP_ID", bizId);
        intent.putExtra("ACCOUNT_PIN", accountPin);
        intent.putExtra("SESSIONKEY", sessionKey);
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * Needs both accountPin and sessionKey; an empty one shows the parameter toast and finishes.
     * Network is checked only when the activity passed in is a CPActivity. On success it stores
     * SESSION_KEY and SERVER_PIN in RunningContext before starting the child with request code
     * 3000.
     */
    private void installDigital(final Activity activity, final String accountPin, final String sessionKey) {
        TraceBury traceBury = TraceBury.create("JDPayActivity_installDigital")
                .i("accountPin", accountPin)
                .i("sessionKey", sessionKey);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        JDPay.mUnify = "JDPAY_DIGITAL_CERT_INSTALL";
        if ((SmallFreeSetInfoUtil.getActivityNameList() != null && SmallFreeSetInfoUtil.getActivityNameList().size() != 0)) {
            if (CounterActivity.class.getSimpleName().equals(SmallFreeSetInfoUtil.getActivityNameList().get(0))) {
                this.finish();
                return;
            }
        }

        if (TextUtils.isEmpty(accountPin) || TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
        } else {

            RunningContext.sAppContext = activity.getApplicationContext();
            if ((activity instanceof CPActivity) && !checkNetWork(activity)) {
                traceBury.noNet().upload();

                exitSdk(activity, false);
                return;
            }
            RunningContext.SESSION_KEY = sessionKey;
            Intent intent = new Intent(activity, CounterActivity.class);
            RunningContext.SERVER_PIN = accountPin;
            intent.putExtra("ACCOUNT_PIN", accountPin);
            intent.putExtra("SESSIONKEY", sessionKey);
            activity.startActivityForResult(intent, 3000);
        }
    }

    /*
     * 小额免密
     */
    private void smallFree(final Activity activity, final String accountParam, final String bizId) {
        // Missing bizId or accountParam are only traced and logged, not rejected. Network is
        // checked only when the activity is a CPActivity. Otherwise CounterActivity starts without
        // a connectivity check.
        TraceBury traceBury = TraceBury.create("JDPayActivity_smallFree")
                .i("accountParam", accountParam)
                .i("bizId", bizId);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }

        if ((SmallFreeSetInfoUtil.getActivityNameList() != null && SmallFreeSetInfoUtil.getActivityNameList().size() != 0)) {
            if (CounterActivity.class.getSimpleName().equals(SmallFreeSetInfoUtil.getActivityNameList().get(0))) {
                this.finish();
                return;
            }
        }

        if (TextUtils.isEmpty(bizId)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "bizId不能为空");
        }
        if (TextUtils.isEmpty(accountParam)) {
            traceBury.markError().upload();

            Log.i(QuanoTorLog.TAG, "accountParam不能为空");
        }

        RunningContext.sAppContext = activity.getApplicationContext();
        if ((activity instanceof CPActivity) && !checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        Intent intent = new Intent(activity, CounterActivity.class);
        intent.putExtra("APP_ID", bizId);
        intent.putExtra("ACCOUNT_PARAM", accountParam);
        activity.startActivityForResult(intent, 3000);
    }


    /*
     * 内码
     */
    private void scanCodePay(final Activity activity, final String accountpin, final String codeSource, final String code,
                             final String mode) {
        // All four values are required, and each missing one shows the parameter toast and
        // finishes. No network check runs in this flow.
        TraceBury traceBury = TraceBury.create("JDPayActivity_scanCodePay")
                .i("accountPin", accountpin)
                .i("codeSourse", codeSource)
                .i("code", code)
                .i("mode", mode);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        // Set before validation, so the flag stays true even when a missing value then ends the
        // flow.
        JDPay.isTwoDimentionPay = true;
        if (TextUtils.isEmpty(accountpin)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(codeSource)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(mode)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("JDPAY_CODE_SOURCE", codeSource);
        intent.putExtra("JDPAY_CODE", code);
        intent.putExtra("ACCOUNT_PIN", accountpin);
        intent.putExtra("ACCOUNT_MODE", mode);
        activity.startActivityForResult(intent, JDPay.JDPAY_REQUESTCODE);
    }

    /*
     * 线上支付
     */
    private void access(final Activity activity, final String orderId, final String merchant, final String sessionKey, final String codeSource, final String signStr,
                        final String extraInfo, final String mode, final boolean external) {
        // orderId, merchant, sessionKey, codeSource and signStr are required. mode and extraInfo
        // are forwarded even when null, and external defaults to false when the extra is absent.
        // No network check runs in this flow.
        TraceBury traceBury = TraceBury.create("JDPayActivity_access")
                .i("orderId", orderId)
                .i("merchant", merchant)
                .i("sessionKey", sessionKey)
                .i("source", codeSource)
                .i("signData", signStr)
                .i("extraInfo", extraInfo)
                .i("mode", mode)
                .i("external", external);
        Log.e("JDPay", "access started");
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        // Set before validation, so it stays true even when a missing value ends the flow.
        JDPay.isAccess = true;

        if (TextUtils.isEmpty(orderId)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(merchant)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(codeSource)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(signStr)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("ORDERID", orderId);
        intent.putExtra("MERCHANT", merchant);
        intent.putExtra("SESSIONKEY", sessionKey);
        intent.putExtra("JDPAY_CODE_SOURCE", codeSource);
        intent.putExtra("SIGNDATA", signStr);
        intent.putExtra("ACCOUNT_MODE", mode);

        intent.putExtra("JDPAY_EXTRA_INFO", extraInfo);
        intent.putExtra("JDPAY_EXTERNAL", external);
        activity.startActivityForResult(intent, JDPay.JDPAY_REQUESTCODE);
    }

    /*
     * 个人账户外码
     */
    private void visiControl(final Activity activity, final String merchant, final String orderId, final String source, final String extraInfo) {

        // orderId, merchant and source are required, while extraInfo is forwarded as it is.
        // isOpenPay is set before validation. No network check runs in this flow.
        TraceBury traceBury = TraceBury.create("JDPayActivity_visiControl")
                .i("merchant", merchant)
                .i("orderId", orderId)
                .i("sourse", source)
                .i("extraInfo", extraInfo);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        JDPay.isOpenPay = true;

        if (TextUtils.isEmpty(orderId)) {
            traceBury.markError().upload();

            QuanoTorLog.e(QuanoTorLog.TAG, "orderId is null");
            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(merchant)) {
            traceBury.markError().upload();

            QuanoTorLog.e(QuanoTorLog.TAG, "merchant is null");
            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(source)) {
            traceBury.markError().upload();

            QuanoTorLog.e(QuanoTorLog.TAG, "sourse is null");
            exitSdk(activity, true);
            return;
        }

        // Updates the session's bizName only after validation passes, just before the child
        // starts.
        BuryManager.getJPBury().updateSession("bizName", "外单");
        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("ORDERID", orderId);
        intent.putExtra("MERCHANT", merchant);
        intent.putExtra("JDPAY_CODE_SOURCE", source);
        intent.putExtra("JDPAY_EXTRA_INFO", extraInfo);
        activity.startActivityForResult(intent, JDPay.JDPAY_REQUESTCODE);
    }

    /*
     * 外单发码
     */
    private void front(final Activity activity, final String appId, final String payParam, final String topChannelId,
                       final String bizParam, final String sessionKey) {
        // appId, payParam, topChannelId and sessionKey are required, while bizParam is optional.
        // isFrontPayChannel is set even before the activity null check.
        TraceBury traceBury = TraceBury.create("JDPayActivity_front")
                .i("appId", appId)
                .i("payParam", payParam)
                .i("topChannelId", topChannelId)
                .i("bizParam", bizParam)
                .i("sessionKey", sessionKey);
        JDPay.isFrontPayChannel = true;
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        JDPay.mUnify = "JDPAY_FRONT_SHOWPAYWAY";

        if (TextUtils.isEmpty(appId)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(payParam)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (TextUtils.isEmpty(topChannelId)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        // The session key is stored before the network check, so it stays set even when the flow
        // exits offline.
        RunningContext.SESSION_KEY = sessionKey;
        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        RunningContext.sAppContext = activity.getApplicationContext();
        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("APP_ID", appId);
        intent.putExtra("PAY_PARAM", payParam);
        intent.putExtra("TOP_CHANNEL_ID", topChannelId);
        intent.putExtra("BIZ_PARAM", bizParam);
        // FRONT_REQUEST_CODE makes onActivityResult keep the child's extra whatever result code
        // comes back.
        activity.startActivityForResult(intent, Constant.FRONT_REQUEST_CODE);
    }


    private void verifyFrontPay(final Activity activity, final String sessionKey, final String codeSource, final String mode, final String paymentCode,
                                final String requestUUID, final String verifyType, final String extraInfo) {
        // mode, sessionKey, codeSource, paymentCode and verifyType are required, while requestUUID
        // and extraInfo are forwarded as they are. Checks run in the order written, and the
        // network is checked last.
        final TraceBury traceBury = TraceBury.create("JDPayActivity_verifyFrontPay")
                .i("sessionKey", sessionKey)
                .i("source", codeSource)
                .i("mode", mode)
                .i("paymentType", paymentCode)
                .i("requireUUID", requestUUID)
                .i("verifyType", verifyType)
                .i("extraInfo", extraInfo);
        if (activity == null) {
            traceBury.e("activity", null).upload();

            this.finish();
            return;
        }
        JDPay.isVerifyFront = true;

        if (TextUtils.isEmpty(mode)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }
        if (TextUtils.isEmpty(sessionKey)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (TextUtils.isEmpty(codeSource)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (TextUtils.isEmpty(paymentCode)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (TextUtils.isEmpty(verifyType)) {
            traceBury.markError().upload();

            exitSdk(activity, true);
            return;
        }

        if (!checkNetWork(activity)) {
            traceBury.noNet().upload();

            exitSdk(activity, false);
            return;
        }
        RunningContext.sAppContext = activity.getApplicationContext();
        // verifyType is also stored in RunningContext before the child starts, in addition to
        // being sent as an extra.
        RunningContext.VERIFY_TYPE = verifyType;
        final Intent intent = new Intent();
        intent.setClass(activity, CounterActivity.class);
        intent.putExtra("SESSIONKEY", sessionKey);
        intent.putExtra("JDPAY_CODE_SOURCE", codeSource);
        intent.putExtra("ACCOUNT_MODE", mode);
        intent.putExtra("JDPAY_PAYMENT_CODE", paymentCode);
        intent.putExtra("JDPAY_REQUUREUUID", requestUUID);
        intent.putExtra("JDPAY_VERIFY_TYPE", verifyType);
        intent.putExtra("JDPAY_EXTRA_INFO", extraInfo);
        activity.startActivityForResult(intent, JDPay.JDPAY_REQUESTCODE);
    }

    /**
     * The activity must be non-null when isShowError is true, because getString is called on it.
     * Every caller checks for null first. It finishes this activity rather than the one passed in,
     * and every caller passes this.
     */
    private void exitSdk(Activity activity, boolean isShowError) {
        if (isShowError) {
            SDKToast.show(activity.getString(R.string.jp_pay_entrance_param_error));
        }
        this.finish();
    }

    /**
     * Only delegates to the framework and adds nothing of its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only delegates to the framework and adds nothing of its own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // A restored instance never ran the setup in onCreate, so it skips every cleanup step when
        // isRestored() is true.
        if (isRestored()) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (isDuplicateLaunch) {
            return;
        }
        // The theme binder is unregistered only when one exists, and only for a launch that was
        // not rejected as a duplicate.
        if (UIContralUtil.getInstance().getAppBinder() != null) {
            UIContralUtil.getInstance().getAppBinder().unRegister();
        }
        // Resetting the flag before sending means PAY_PAGE_CLOSE goes out at most once per
        // instance.
        if (isPageOpen) {
            isPageOpen = false;
            BuryManager.getJPBury().onPage("PAY_PAGE_CLOSE");
        }
        // This runs on every non-restored, non-duplicate destroy, including launches that exited
        // before onSessionStart.
        BuryManager.getJPBury().stopSession();
    }

}
