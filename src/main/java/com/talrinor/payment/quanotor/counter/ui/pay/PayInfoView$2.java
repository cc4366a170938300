/*
 * Help link handler: logs an event and opens BrowserActivity with the view data's help URL, passed
 * under the extra key "url". The view's activity is both the launch context and the caller.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.view.View;

import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;

class PayInfoView$2
implements View.OnClickListener {
    final PayInfoView this$0;

    PayInfoView$2(PayInfoView payInfoView) {
        this.this$0 = payInfoView;
    }

    public void onClick(View view) {
        AutoBurier.onEvent("0640");
        Intent intent = new Intent();
        intent.putExtra("url", this.this$0.mPayViewData.url.helpUrl);
        intent.setClass(this.this$0.mActivity, BrowserActivity.class);
        this.this$0.mActivity.startActivity(intent);
    }
}
