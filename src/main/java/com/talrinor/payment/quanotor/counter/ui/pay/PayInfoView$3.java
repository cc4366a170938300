/*
 * Tip handler: opens a TipInfoDialog whose title is the payinfo tip string and whose content is
 * the order's goods info from the view data.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.dialog.TipInfoDialog;

class PayInfoView$3
implements View.OnClickListener {
    final PayInfoView this$0;

    PayInfoView$3(PayInfoView payInfoView) {
        this.this$0 = payInfoView;
    }

    public void onClick(View view) {
        String tipTitle = this.this$0.mActivity.getString(R.string.jdpay_payinfo_tip);
        new TipInfoDialog(this.this$0.mActivity, tipTitle, this.this$0.mPayViewData.orderDisInfo.goodsInfo).show();
    }
}
