/*
 * Control listener for the PayNewErrorDialog raised when recognition fails with control info. When
 * the dialog shows, it hides the input view's custom keyboard. The main button runs the dialog's
 * default action, and dismissal does nothing.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

 class CardInputFragment$2$1 implements PayNewErrorDialog.ControlListener {

	 CardInputFragment$2$1(CardInputFragment$2 arg0 ,PayNewErrorDialog arg1){
		super();
		resultHandler = arg0;
		controlDialog = arg1;
	}

	@Override
     public void onMainClick(String paramString) {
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
	private final PayNewErrorDialog controlDialog;
 }
