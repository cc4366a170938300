/*
 * Bridges the secure keyboard's finish event to the CardInfoView's mSureBtn, clicking it only when
 * the button exists and is enabled.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;

 class CardInfoView$4 implements CPSecurityKeyBoard.OnKeyBordFinishLisener{
     CardInfoView$4(CardInfoView arg0){
		super();
		cardInfoView = arg0;
	}

	@Override
    public void onKeyFinish() {
        if (null != cardInfoView.mSureBtn && cardInfoView.mSureBtn.isEnabled()) {
        	cardInfoView.mSureBtn.performClick();
        }
    }
	final CardInfoView cardInfoView;
}
