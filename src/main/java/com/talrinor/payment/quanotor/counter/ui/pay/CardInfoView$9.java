/*
 * Click listener that passes the click to the hosting activity's onBackPressed, so it acts like a
 * Back press.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

class CardInfoView$9 implements View.OnClickListener {
   CardInfoView$9(CardInfoView arg0){
		super();
		cardInfoView = arg0;
	}

	@Override
	public void onClick(View view) {
		cardInfoView.mActivity.onBackPressed();
	} 
	
	final CardInfoView cardInfoView;
}
