/*
 * Screen that hosts LargeAmountVerifyFragment. Before starting the fragment, it reads the SMS
 * message, the order trade number and the verify type from the launching Intent under the keys
 * declared here and stores them in its LargeAmountVerifyUIData.
 */
package com.selroza.payment.paymentcode.ui;

import android.os.Bundle;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

public class LargeAmountVerifyActivity extends CPActivity {

    public static String SMS_MESSAGE_KEY = "sms_message";
    public static String ORDER_TRADE_NUM_KEY = "order_trade_num";
    public static String VERIFY_TYPE_KEY = "verify_type";
    public static String PUSH_CONTENT_KEY = "push_conten";

    private LargeAmountVerifyFragment verifyFragment;
    private LargeAmountVerifyUIData verifyData;


    @Override
    protected UIData initUIData() {
        return new LargeAmountVerifyUIData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast relies on initUIData returning a LargeAmountVerifyUIData.
        verifyData = (LargeAmountVerifyUIData) mUIData;

        RunningContext.mActivityContext = this;
        setContentView(R.layout.jdpay_paymentcode_verify_activity);
        verifyData.smsMessage = getIntent().getStringExtra(SMS_MESSAGE_KEY);
        verifyData.orderTradeNum = getIntent().getStringExtra(ORDER_TRADE_NUM_KEY);
        // A missing verify type extra reads as 0.
        verifyData.verifyType = getIntent().getIntExtra(VERIFY_TYPE_KEY, 0);

        // The field is null on each new instance, so a fresh fragment is made and started here.
        if (verifyFragment == null) {
            verifyFragment = new LargeAmountVerifyFragment();
        }
        startFirstFragment(verifyFragment);

    }
}
