/*
 * Hosts SmsFragment for opening the payment code with an SMS code. openPaymentCode sends the
 * entered code to OpenPaymentCodeCallback, and resendSmsCode asks for a new code through
 * RepeatSmsCallback. Both use the shared token and CommenNetParam.openResult. On success,
 * onPaymentCodeOpened saves the info, returns result code 1024 and finishes. Back press clears the
 * constants cache. The finish-broadcast receiver lives from onCreate to onDestroy.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.core.ui.JDPayActivity;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.widget.CPToast;

public class PaymentCodeSMSActivity extends JDPayActivity{
    /**
     * Name of the intent extra whose value, when non-empty, is copied into verifyData.smsMessage.
     */
    public static String smsMessageKey = "sms_message";
        
    SmsFragment smsFragment = null;
        
    private PaymentVerifyData verifyData;
    
    private BroadcastReceiver finishReceiver = new SmsFinishReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        // Valid only because initUIData returns PaymentVerifyData.
        verifyData = (PaymentVerifyData) mUIData;
        RunningContext.mActivityContext = this;
        setContentView(R.layout.jdpay_paymentcode_verify_activity);
        findViewById(R.id.jdpay_fragment_container).setBackgroundColor(
                getResources().getColor(R.color.transparent_background)); 

        String smsMessage = getIntent().getStringExtra(smsMessageKey);
        if (!TextUtils.isEmpty(smsMessage)) {
            verifyData.smsMessage = smsMessage;
        }
        // Only a new activity instance builds a new SmsFragment, because the field starts null in
        // each instance.
        if (smsFragment == null) {
            smsFragment = new SmsFragment();
        }

        // 监听验证广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selroza.sdk.payment.finish");
        registerReceiver(finishReceiver, filter); 

        startFragment(smsFragment);
    } 

    @Override
    protected UIData initUIData() {
        return new PaymentVerifyData();
    }
     
    
    /**
     * Result code 1024 makes PaymentCodeActivity resume polling and re-request entrance.
     */
    void onPaymentCodeOpened(final PaymentcodeInfo info) { 
        AutoBurier.onEvent("1813");
        CPToast.makeText(getString(R.string.jdpay_paycode_open_success)).show();
        PaymentCodeConstants.savePaymentcodeInfo(info);
        setResult(1024); 
        finish();        
    }
    
    @Override
    public void onBackPressed() {
        // Backing out sets no result code, so the caller falls through to its non-1024 branches.
        PaymentCodeConstants.clearCache();
        super.onBackPressed();
    }

    public void openPaymentCode(String smsCheckCode) {
        // CommenNetParam.openResult is read at call time, so it must already hold the value from
        // the earlier open step. smsCheckCode is also handed to the callback.
        new PaymentCodeModel(this).openPaymentCodeWithSmsCode(JDPayCode.mJDPayCodeParam.token, "", smsCheckCode, CommenNetParam.openResult, new OpenPaymentCodeCallback(this, smsCheckCode));
    }
    
    public void resendSmsCode() {
        // Uses the same shared openResult as openPaymentCode, so both requests refer to the same
        // open attempt.
        new PaymentCodeModel(this).repeatSmsCode(JDPayCode.mJDPayCodeParam.token, CommenNetParam.openResult, new RepeatSmsCallback(this));
    }
 
    
    @Override
    protected void onDestroy() { 
        super.onDestroy(); 
        // Paired with the registerReceiver call in onCreate. It runs after the base class's
        // onDestroy.
        unregisterReceiver(finishReceiver);
    }
    

}
