/*
 * Shows GideFragment as the first screen, with the cached payment-code info loaded into its
 * PaymentCodeUIData. requestSignAgreement sends the sign-agreement request, which
 * SignAgreementCallback handles. finishWithResult saves the returned info and returns result code
 * 1024 with AGREE_RESULT set to true, the extra PaymentCodeActivity checks for request 1500. Back
 * press clears the constants cache. The finish-broadcast receiver lives from onCreate to
 * onDestroy.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.account.LocalAccountDal;
import com.selroza.payment.paymentcode.core.ui.JDPayActivity;
import com.selroza.payment.paymentcode.entity.PayIndexControl;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

public class PaymentCodeGideActivity extends JDPayActivity {
    public static String smsMessageKey = "sms_message";
    
    private GideFragment firstFragment = null;

    /**
     * Assigned from mUIData in onCreate, which relies on initUIData returning PaymentCodeUIData.
     */
    private PaymentCodeUIData gideData = null;
    
    private LocalAccountDal paymentCodeCache = new LocalAccountDal();

    private BroadcastReceiver finishReceiver = new GideFinishReceiver(this);
    
    @Override
    protected UIData initUIData() {
        return new PaymentCodeUIData();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        QuanoTorLog.i(QuanoTorLog.TAG, "sdkversion:2.8.0.0;PaymentCodeGideActivity-------");

        RunningContext.mActivityContext = this;
        // Must come before the cache read below, which writes into gideData.
        gideData = (PaymentCodeUIData) mUIData;
        
        // 加载缓存中的PaymentcodeInfo信息
        gideData.paymentCodeInfo = paymentCodeCache.getLocalAccount().mPaymentcodeInfo;
        
        setContentView(R.layout.jdpay_paymentcode_gide_activity);
        findViewById(R.id.jdpay_fragment_container).setBackgroundColor(
                getResources().getColor(R.color.paymentcode_main_bg));
        
        getIntent().getStringExtra(smsMessageKey);

        // 监听验证广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selroza.sdk.payment.finish");
        registerReceiver(finishReceiver, filter);
        
        // The guide fragment is created once per instance and started as the first fragment.
        if (firstFragment == null) {
            firstFragment = new GideFragment();
        }
        startFirstFragment(firstFragment);
    }

    public void  requestSignAgreement() {
        new PaymentCodeModel(this).signAgreement(JDPayCode.mJDPayCodeParam.token, new SignAgreementCallback(PaymentCodeGideActivity.this));
    }
    
    public void setPayIndexControl(PayIndexControl payIndexControl) {
        gideData.payIndexControl = payIndexControl;
    }

    /**
     * Reuses the launching intent, so its original extras go back to the caller alongside
     * AGREE_RESULT.
     */
    void finishWithResult(PaymentcodeInfo paymentcodeInfo) {
        PaymentCodeConstants.savePaymentcodeInfo(paymentcodeInfo);
        Intent intent = getIntent();
        Bundle extras = new Bundle();
        extras.putBoolean("AGREE_RESULT", true);
        intent.putExtras(extras);
        setResult(1024, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back press sets no result, and the caller sees no AGREE_RESULT.
        PaymentCodeConstants.clearCache();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate. It runs after the base class's
        // onDestroy.
        unregisterReceiver(finishReceiver);
    }
}
