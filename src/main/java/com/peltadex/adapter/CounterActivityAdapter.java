/*
 * Adapts CounterActivity to this platform: it reads the launch intent into a CPPayProcessor chosen
 * by JDPay.mUnify, ends the front-verify flow on exit, mirrors dark or light mode into the face UI
 * manager and opens URLs through an app deep link. Every method reaches the activity through
 * host.get() and does nothing useful once that returns null. processExtraParam fills
 * payData.counterProcessor and the session globals in RunningContext before handing over to
 * commonProcessExtraParam.
 */
package com.peltadex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.selroza.risk.jdcn.common.managers.JDCNUIModeManager;
import com.branorio.json.JsonAdapter;
import com.branorio.lib.util.JDPayLog;
import com.branorio.widget.toast.JPToast;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.CounterProcessor;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyParam;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.model.CPPayProcessor;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.util.StringUtils;

public class CounterActivityAdapter extends CounterActivity.PlatformAdapter {

    public CounterActivityAdapter(@NonNull final CounterActivity host) {
        super(host);
    }

    @Override
    public void exit(final String tradeOder, final String payType, String msg) {
        final CounterActivity counterActivity = host.get();

        // A missing or finishing activity means no toast and no exit work, so nothing is shown on
        // a screen that is going away.
        if (counterActivity == null || counterActivity.isFinishing()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            JPToast.makeText(counterActivity, msg, Toast.LENGTH_SHORT).show();
        }

        /* 验证流程 实现独有的结束方法 */
        if (RunningContext.isFrontVerify()) {

            // In front verify the toast above is still shown, but the flow ends through
            // verifyStatusFinish(null) instead of the base exit.
            counterActivity.verifyStatusFinish(null);

        } else {
            super.exit(tradeOder, payType, msg);
        }

    }

    @Override
    public void notifyJDCNSwitchMode() {
        // Any Throwable from the mode switch is logged and swallowed, so a failure there never
        // reaches the caller.
        try {
            if (RunningContext.isDarkMode()) {
                JDCNUIModeManager.getInstance().switch2DarkMode();

            } else {
                JDCNUIModeManager.getInstance().switch2LightMode();
            }

        } catch (Throwable e) {
            JDPayLog.e(e);
        }
    }

    @Override
    public void onHandleCodePaySessionKey(@NonNull final CounterProcessor counterProcessor) {
        // Copies the QR code session key into the order pay param; both getters must return
        // non-null or this throws.
        counterProcessor.getCPOrderPayParam().setSessionKey(counterProcessor.getQRCodeParam().sessionKey);
    }

    @Override
    public void processExtraParam(@NonNull PayData payData) {

        final CounterActivity counterActivity = host.get();
        if (counterActivity == null) {
            return;
        }

        final Intent intent = counterActivity.getIntent();
        // pin starts as the SESSIONKEY extra; only the pay-code branch replaces it, and the final
        // step stores it in RunningContext.SESSION_KEY.
        String pin = intent.getStringExtra("SESSIONKEY");

        if ("JDPAY_PAYCODE_BINDCAED".equals(JDPay.mUnify)) {

            String originalCounterProcessor = intent.getStringExtra("jdpay_Processer");
            // Without the serialized processor this returns early, so SESSION_KEY is not updated
            // and commonProcessExtraParam is not called.
            if (TextUtils.isEmpty(originalCounterProcessor)) {
                return;
            }

            // Rebuilds the processor from its JSON string as a CPPayProcessor.
            payData.counterProcessor = (CounterProcessor) JsonAdapter.objectSafety(originalCounterProcessor, CPPayProcessor.class);
        }

        if ("JDPAY_COUNTER".equals(JDPay.mUnify)) {


            // Each branch below tests mUnify against its own constant and, when it matches,
            // replaces payData.counterProcessor with a processor built from intent extras.
            String appId = intent.getStringExtra("APP_ID");

            // The event is reported only when the caller's app id is exactly "jdmallappjsypay".
            if (!TextUtils.isEmpty(appId) && "jdmallappjsypay".equals(appId)) {
                //上报一条内部打点事件
                BuryManager.getJPBury().onEvent("QUICK_PAY_DIRECT_PAY");
            }

            final CPOrderPayParam cpOrderPayParam = new CPOrderPayParam();
            cpOrderPayParam.appId = appId;
            cpOrderPayParam.payParam = intent.getStringExtra("PAY_PARAM");
            cpOrderPayParam.setSessionKey(intent.getStringExtra("SESSIONKEY"));
            payData.counterProcessor = new CPPayProcessor(cpOrderPayParam);
        }

        /**
         * 支付方式前置
         */
        if ("JDPAY_FRONT_SHOWPAYWAY".equals(JDPay.mUnify)) {
            // Same as the counter flow plus the top channel and business params.
            CPOrderPayParam cpOrderPayParamFront = new CPOrderPayParam();
            cpOrderPayParamFront.appId = intent.getStringExtra("APP_ID");
            cpOrderPayParamFront.payParam = intent.getStringExtra("PAY_PARAM");
            cpOrderPayParamFront.topChannelId = intent.getStringExtra("TOP_CHANNEL_ID");
            cpOrderPayParamFront.bizParam = intent.getStringExtra("BIZ_PARAM");
            cpOrderPayParamFront.setSessionKey(intent.getStringExtra("SESSIONKEY"));
            payData.counterProcessor = new CPPayProcessor(cpOrderPayParamFront);
        }

        //付款码
        if ("JDPAY_COUNTER_CODE".equals(JDPay.mUnify)) {
            final QRCodeParam qrCodeParam = new QRCodeParam();
            // The chained assignment makes ACCOUNT_PIN both the QR session key and pin, so
            // SESSION_KEY later holds the account pin rather than SESSIONKEY.
            qrCodeParam.sessionKey = pin = intent.getStringExtra("ACCOUNT_PIN");
            qrCodeParam.code = intent.getStringExtra("JDPAY_CODE");
            qrCodeParam.source = intent.getStringExtra("JDPAY_CODE_SOURCE");
            qrCodeParam.mode = intent.getStringExtra("ACCOUNT_MODE");

            payData.counterProcessor = new CPPayProcessor(qrCodeParam);
        }

        if ("JDPAY_SMALL_FREE".equals(JDPay.mUnify)
                || "JDPAY_ACCOUNT_SECURITY".equals(JDPay.mUnify)
                || "JDPAY_FACE_PAY".equals(JDPay.mUnify)
                || "JDPAY_PAY_SETTING".equals(JDPay.mUnify)
                || "JDPAY_DIGITAL_CERT_INSTALL".equals(JDPay.mUnify)) {
            // Five flows share one free-check param; APP_ID becomes the business id.
            final CPFreeCheckParam param = new CPFreeCheckParam();
            param.setBizId(intent.getStringExtra("APP_ID"));
            param.setAccountParam(intent.getStringExtra("ACCOUNT_PARAM"));
            param.setSessionKey(intent.getStringExtra("SESSIONKEY"));
            // SERVER_PIN is overwritten even when the extra is absent, leaving it null.
            RunningContext.SERVER_PIN = intent.getStringExtra("ACCOUNT_PIN");
            payData.counterProcessor = new CPPayProcessor(param);
        }

        if ("JDPAY_ACCESS".equals(JDPay.mUnify)) {
            // A missing JDPAY_EXTERNAL extra counts as not launched from an external app.
            setAccessFromExternalApp(intent.getBooleanExtra("JDPAY_EXTERNAL", false));
            final AccessParam accessParam = new AccessParam();
            accessParam.setOrderId(intent.getStringExtra("ORDERID"));
            accessParam.setMerchant(intent.getStringExtra("MERCHANT"));
            accessParam.setSessionKey(intent.getStringExtra("SESSIONKEY"));
            accessParam.setSource(intent.getStringExtra("JDPAY_CODE_SOURCE"));
            accessParam.setSignData(intent.getStringExtra("SIGNDATA"));
            accessParam.setMode(intent.getStringExtra("ACCOUNT_MODE"));
            accessParam.setExtraInfo(intent.getStringExtra("JDPAY_EXTRA_INFO"));

            payData.counterProcessor = new CPPayProcessor(accessParam);
        }

        if ("JDPAY_OPEN_PAY_VISITCONTROL".equals(JDPay.mUnify)) {
            final JDPOpenPayParam openParam = new JDPOpenPayParam();
            openParam.merchant = intent.getStringExtra("MERCHANT");
            openParam.orderId = intent.getStringExtra("ORDERID");
            openParam.source = intent.getStringExtra("JDPAY_CODE_SOURCE");
            openParam.extraInfo = intent.getStringExtra("JDPAY_EXTRA_INFO");

            payData.counterProcessor = new CPPayProcessor(openParam);
        }

        //前置流程--验证流程
        if ("JDPAY_FRONT_VERIFY_PAY".equals(JDPay.mUnify)) {

            // The entrance event depends on whether this is the verify-only mode or the page
            // verify mode.
            if (RunningContext.isFrontVerify()) {
                BuryManager.getJPBury().onEvent("QUICK_PAY_ONLY_VERIFY_ENTRANCE");

            } else {
                BuryManager.getJPBury().onEvent("QUICK_PAY_PAGE_VERIFY_ENTRANCE");
            }

            final FrontVerifyParam fvp = new FrontVerifyParam();
            fvp.setSessionKey(intent.getStringExtra("SESSIONKEY"));
            fvp.setSource(intent.getStringExtra("JDPAY_CODE_SOURCE"));
            fvp.setMode(intent.getStringExtra("ACCOUNT_MODE"));
            fvp.setPaymentType(intent.getStringExtra("JDPAY_PAYMENT_CODE"));
            fvp.setRequireUUID(intent.getStringExtra("JDPAY_REQUUREUUID"));
            fvp.setExtraInfo(intent.getStringExtra("JDPAY_EXTRA_INFO"));

            payData.counterProcessor = new CPPayProcessor(fvp);

        }

        // An empty or null pin keeps the previous SESSION_KEY. When no branch matched,
        // counterProcessor is untouched but the SESSIONKEY pin is still applied.
        if (!TextUtils.isEmpty(pin)) {
            RunningContext.SESSION_KEY = pin;
        }

        // Runs last so it sees the processor and session key set above.
        commonProcessExtraParam();
    }

    @Override
    public void openBrowser(final String url, final boolean forResult) {

        final CounterActivity counterActivity = host.get();
        if (counterActivity == null || StringUtils.isEmpty(url)) {
            return;
        }

        // Only handled inside the mall app; otherwise nothing is opened
        if (JDPayDeviceUtil.inMallApp(counterActivity)) {

            // The URL is concatenated as-is into the "url" field of the params JSON, with category
            // "jump" and des "m".
            final String appWakeUp = "openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}";
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appWakeUp));

            if (forResult) {
                // Request code 10011 is the value the activity's result handling has to match.
                counterActivity.startActivityForResult(intent, 10011);
            } else {
                counterActivity.startActivity(intent);
            }

        }
    }

    /**
     * Face check does nothing on this platform.
     */
    @Override
    public void toCheckFace(boolean isSubmit) {

    }
}
