/*
 * Control listener for the PayErrorDialog raised on a verify failure with control entries. When
 * the dialog shows, it hides the input view's custom keyboard. The main button clears the entered
 * card number and then runs the dialog's default action, and dismissal does nothing.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.core.ui.PayErrorDialog;

 class CardInputFragment$2$2 implements PayErrorDialog.ControlListener {

	 CardInputFragment$2$2(CardInputFragment$2 arg0,PayErrorDialog arg1){
		super();
		resultHandler = arg0;
		controlDialog = arg1;
	}

	@Override
     public void onMainClick(String paramString) {

		 resultHandler.cardInputFragment.mCardInputView.clearBankNo();
         controlDialog.defaultBtnClick(paramString);
     }

     @Override
     public void onShow() {
    	 resultHandler.cardInputFragment.mCardInputView.hideCustomKeyboard();

     }

     @Override
     public void onDismiss() {
     };
     
     private final CardInputFragment$2 resultHandler;
     private final PayErrorDialog controlDialog;
 }
