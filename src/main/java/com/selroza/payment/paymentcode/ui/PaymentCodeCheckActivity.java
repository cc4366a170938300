/*
 * Hosts CheckFragment for opening the payment code. The fragment receives the "URL" extra, and any
 * "sms_message" extra is stored in the PaymentVerifyData. On success, onPaymentCodeOpened saves
 * the returned info, sets result code 1024 and finishes, which PaymentCodeActivity answers by
 * re-querying entrance. Backing out clears the constants cache instead. A receiver for the finish
 * broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.core.ui.JDPayActivity;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.widget.CPToast;

public class PaymentCodeCheckActivity extends JDPayActivity { 
    /**
     * Name of the intent extra read in onCreate. The field is a non-final static shared by all
     * instances.
     */
    public static String smsMessageKey = "sms_message";
    
    private CheckFragment checkFragment = null;
        
    private PaymentVerifyData verifyData; 
    
    private BroadcastReceiver finishReceiver = new CheckFinishReceiver(this);
    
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
            verifyData.checkMessage = smsMessage;
        }

        // 监听验证广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selroza.sdk.payment.finish");
        registerReceiver(finishReceiver, filter); 

        if (checkFragment == null) {
            Bundle check_cArgs = new Bundle();
            // Without any extras, getExtras() is null and the exception is swallowed, so the
            // fragment gets an empty argument bundle.
            try {
                check_cArgs.putString("URL", getIntent().getExtras().getString("URL"));
            } catch (Exception e) {
            }
            checkFragment = new CheckFragment();
            checkFragment.setArguments(check_cArgs);
        }
        startFragment(checkFragment); 
    } 

    @Override
    protected UIData initUIData() {
        return new PaymentVerifyData();
    }
     
    
    /**
     * Result code 1024 reaches the caller's onActivityResult once finish() returns control to it.
     */
    public void onPaymentCodeOpened(final PaymentcodeInfo info) {
        AutoBurier.onEvent("1808");
        CPToast.makeText(getString(R.string.jdpay_paycode_open_success)).show();
        PaymentCodeConstants.savePaymentcodeInfo(info); 
        setResult(1024);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // The cache is cleared before the default handling closes the screen.
        PaymentCodeConstants.clearCache(); 
        super.onBackPressed();
    } 
    
    @Override
    protected void onDestroy() { 
        super.onDestroy(); 
        // Paired with the registerReceiver call in onCreate. Skipping it would leak the receiver
        // when the activity is destroyed.
        unregisterReceiver(finishReceiver);
    }
    
}
