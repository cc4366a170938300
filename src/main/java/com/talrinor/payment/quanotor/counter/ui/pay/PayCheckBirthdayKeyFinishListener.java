/*
 * Makes the secure keyboard's finish key act like the confirm button. It clicks mSureButton only
 * when the button exists and is enabled, so the keyboard cannot submit input the button would
 * refuse.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;

class PayCheckBirthdayKeyFinishListener implements CPSecurityKeyBoard.OnKeyBordFinishLisener {
    final PayCheckBirthdayView birthdayView;

    PayCheckBirthdayKeyFinishListener(PayCheckBirthdayView birthdayView) {
        this.birthdayView = birthdayView;
    }

    public void onKeyFinish() {
        if ((birthdayView.mSureButton != null) && birthdayView.mSureButton.isEnabled()) {
            birthdayView.mSureButton.performClick();
        }
    }
}
