/*
 * Click listener that opens the bank card info's protocolUrl in BrowserActivity, passing it as the
 * "url" extra and starting the activity from the view's activity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;

class CardInfoView$5 implements View.OnClickListener {
    CardInfoView$5(CardInfoView arg0) {
    	super();
    	cardInfoView = arg0;
	}

	@Override
	public void onClick(View v) {
    	// The event is recorded before the URL check, so it fires even when protocolUrl is null or
    	// empty and nothing opens.
    	AutoBurier.onEvent("0310");
        // 跳转到银行协议页
        if(!TextUtils.isEmpty(cardInfoView.mBankCardInfo.protocolUrl) ) {
        	Intent intent = new Intent();
        	intent.putExtra("url", cardInfoView.mBankCardInfo.protocolUrl);
        	intent.setClass(cardInfoView.mActivity, BrowserActivity.class);
        	cardInfoView.mActivity.startActivity(intent);
        }
    }

   final  CardInfoView cardInfoView;
}
