/*
 * OK-button listener for the abandon-payment dialog. It only dismisses the dialog, so the user
 * stays on the card input screen.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

 class CardInputFragment$3 implements View.OnClickListener {

	 CardInputFragment$3(CardInputFragment arg0, CPDialog arg1){
		super();
		cardInputFragment = arg0;
		cancelDialog = arg1;
	}

	@Override
     public void onClick(View v) {
		 cancelDialog.dismiss();
     }
     
	private final CardInputFragment cardInputFragment;
	private final CPDialog cancelDialog;
 } ;
