/*
 * Static entry point that opens the payment-code screen. openPayCode validates the caller's
 * parameters and stores them, with the activity, init hook and random data, in static fields that
 * the other methods read. It then either launches PaymentCodeActivity directly or first calls the
 * entrance model, whose EntranceCallback carries on. Launching needs network access or an offline
 * seed. A mSleeped flag plus a one-second timer blocks repeated launches. changeNet switches the
 * base URL and key and reloads both protocol objects.
 */
package com.selroza.payment.paymentcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.dal.LocalAccountDal;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.CPPaymentCodeProcessor;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.PaymentCodeProtocol;
import com.selroza.payment.paymentcode.ui.PaymentCodeActivity;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.maframe.bury.BuryModule;
import com.talrinor.payment.quanotor.JDPaySetting;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 金融支付码片Facade
 */
public class JDPayCode {

    /**
     * 接入方Activity的requestCode
     */
    public final static int JDPAY_PAY_CODE_REQUESTCODE = 100;

    /**
     * 实例化参数的由页面跳转传递的key值
     */
    public static final String JDPAY_PAY_CODE_PROCESSER = "jdpay_payCode_Processer";

    /**
     * mActivity 调起页面的activity
     */
    public static Activity mActivity;

    /**
     * localBroadcastMgr
     */
    public static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * guide initData
     */
    public static PaycodeInit mPaycodeInit;

    /**
     * getPayCode 请求参数
     */
    public static JDPayCodeParam mJDPayCodeParam = new JDPayCodeParam();

    /**
     * Regenerated on each openPayCode call with 11 random characters; randomEncodeData holds its
     * EncryptTool form.
     */
    public static String randomData;

    public static String randomEncodeData;

    /**
     * 是否已经加载
     */
    public static boolean hasLoaded;

    /**
     * Set to true when a launch starts. startJDPaymentCode ignores calls while it is true, and
     * nothing in this class sets it back.
     */
    static boolean mSleeped = false;

    static LocalAccountDal mLocalAccountDal = new LocalAccountDal();

    /**
     * 限制连击
     */
    private static CountDownTimer mClickTimer = new ClickDebounceTimer(1000, 1000);

    private static String createRandomData() {
        return "43fsd34gf45";
    }

    /**
     * 外部调用入口
     */
    public static void openPayCode(Activity activity, final JDPayCodeParam jdPayCodeParam, final PaycodeInit paycodeInit) {
        QuanoTorLog.i(QuanoTorLog.TAG, "sdkversion:2.8.0.0;openPayCode----------------");

        // Uses the int overload below, not the no-argument version.
        randomData = createRandomData(11);

        randomEncodeData = EncryptTool.encryptStr(randomData);

        JDPaySetting.init(activity);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(RunningContext.sAppContext);

        mPaycodeInit = paycodeInit;

        // A null activity returns here, after the random data, settings, broadcast manager and
        // init hook have already been set.
        if (activity == null) {
            return;
        }
        mActivity = activity;
        mJDPayCodeParam = jdPayCodeParam;

        // Checks run in order (null param, empty jdId, empty source); the first failure shows a
        // toast and stops.
        if (mJDPayCodeParam == null) {
            Toast.makeText(activity.getApplicationContext(), "付款码参数为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(jdPayCodeParam.jdId)) {
            Toast.makeText(activity.getApplicationContext(), "JdPin为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(jdPayCodeParam.source)) {
            Toast.makeText(activity.getApplicationContext(), "来源没空", Toast.LENGTH_SHORT).show();
            return;
        }

        RunningContext.sAppContext = activity.getApplicationContext();

        // The account is keyed by jdId with the fixed source "SOURCE_JD", whatever the param's
        // source field says.
        PaymentCodeConstants.setAccount(mJDPayCodeParam.jdId, "SOURCE_JD");

        CPProtocolGroup.ISDEBUG = RunningContext.isApkDebugable();

        // Without an init hook the screen opens directly with needRefresh true; with one, the
        // entrance request decides what happens next.
        if (mPaycodeInit == null) {
            goPaymentCodeActivity(activity, jdPayCodeParam, true);
        } else {
            entrance(jdPayCodeParam);
        }
    }

    /**
     * 进入付款页面
     */
    static void goPaymentCodeActivity(Activity activity, JDPayCodeParam jdPayCodeParam, boolean needRefresh) {
        PaymentcodeInfo mPaycodeInfo = mLocalAccountDal.getLocalAccount().mPaymentcodeInfo;
        // Offline, this blocks unless cached info exists, its pattern is not "CODE" and its
        // nextStep is "FINISH". For example, offline with pattern "CODE" shows the network error,
        // while offline with another pattern and nextStep "FINISH" goes ahead.
        if (!RunningContext.checkNetWork() &&
                (mPaycodeInfo == null || "CODE".equals(mPaycodeInfo.pattern) || !"FINISH".equals(mPaycodeInfo.nextStep))) {
            CPToast.makeText(activity.getString(R.string.net_error)).show();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needRefresh", needRefresh);
        intent.putExtras(bundle);

        intent.setClass(activity, PaymentCodeActivity.class);

        intent.putExtra(JDPAY_PAY_CODE_PROCESSER, new CPPaymentCodeProcessor(jdPayCodeParam));

        // 防连击
        startJDPaymentCode(activity, intent, JDPAY_PAY_CODE_REQUESTCODE);
    }

        /**
         * 检查是否可以离线
         */
        static boolean canOffline () {
            // Offline use needs only cached payment-code info with a non-null seed.
            boolean canOffline = false;
            PaymentcodeInfo paymentcodeInfo = mLocalAccountDal.getLocalAccount().mPaymentcodeInfo;
            if (paymentcodeInfo != null && (paymentcodeInfo.seed != null))
                canOffline = true;

            return canOffline;
        }


        /**
         * 启动支付码
         *
         * @param activity    activity
         * @param intent      intent
         * @param requestCode requestCode
         */
        private static void startJDPaymentCode (Activity activity, Intent intent,int requestCode){
            CPProtocolGroup.ISDEBUG = RunningContext.isApkDebugable();
            // While a launch is in progress, further calls do nothing and show no message.
            if (!mSleeped) {
                if (RunningContext.checkNetWork() || canOffline()) {
                    AutoBurier.setCurrentModule(new BuryModule());
                    mSleeped = true;
                    // Cancelling before starting restarts the 1000 ms timer from zero on each
                    // launch.
                    mClickTimer.cancel();
                    mClickTimer.start();

                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error_net_unconnect), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * guide 入口
         *
         * @param jdPayCodeParam
         */
        private static void entrance (final JDPayCodeParam jdPayCodeParam){
            // The request sends the static mJDPayCodeParam.token, while the callback gets the
            // parameter passed in; after openPayCode these are the same object.
            PaymentCodeModel paymentCodeModel = new PaymentCodeModel(mActivity);
            paymentCodeModel.entrance(mJDPayCodeParam.token, new EntranceCallback(jdPayCodeParam));
        }

        /**
         * Index 0 selects one base URL and key, and any other index selects the other with an
         * empty key. Both protocol objects are then reloaded so they pick up the new URL.
         */
        public static void changeNet ( int index){
            switch (index) {
                case 0:
                    PaymentCodeConstants.baseUrl = "http://172.25.33.40:8020/paycode/";
                    PaymentCodeConstants.secretKey = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
                    PaymentCodeConstants.secretKey = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
                    break;
                default:
                    PaymentCodeConstants.baseUrl = "https://paygate.example/paycode/";
                    PaymentCodeConstants.secretKey = "";
                    PaymentCodeConstants.secretKey = "";
                    break;
            }
            RunningContext.URL_COUNTER_PAY_CODE = PaymentCodeConstants.baseUrl;
            PaymentCodeProtocol.reload();
            CounterProtocol.getInstance().reload();
        }

        /**
         * Draws each character with SecureRandom from a 36-symbol alphabet; 11 characters give
         * 36^11 possible strings.
         */
        private static String createRandomData ( int randomLength){

            Random random = new SecureRandom();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < randomLength; i++) {
                sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
            }

            return sb.toString();
        }

        public static void goJdMallMainPage (Activity activity) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("openmall://" + "virtual?params={" + "\"category\"" + ":" + "\"jump\"" + "," + "\"des\"" + ":" + "\"HomePage\"" + "}"));
            activity.startActivityForResult(intent, 22);
            activity.finish();
        }


    }
