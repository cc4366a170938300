/*
 * Cancel-button listener for the abandon-payment dialog. It sets PayData's status to
 * JDP_PAY_CANCEL, then finishes the hosting CounterActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

 class CardInputFragment$4 implements View.OnClickListener {

	 CardInputFragment$4(CardInputFragment arg0){
		super();
		cardInputFragment = arg0;
	}

	@Override
     public void onClick(View v) {
		 cardInputFragment.mPayData.mPayStatus = "JDP_PAY_CANCEL";
         ((CounterActivity) cardInputFragment.mActivity).finish();
     }
	 
	 private final CardInputFragment cardInputFragment;
}
