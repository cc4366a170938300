/*
 * Reacts to the control dialog that opens when card-number recognition fails verification. The
 * main button clears the typed card number before the dialog's default handling of the error code.
 * Showing the dialog hides the input view's custom keyboard.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import com.talrinor.payment.quanotor.core.ui.PayErrorDialog;

class CardBinControlListener implements PayErrorDialog.ControlListener {
    final CardBinQueryHandler queryHandler;
    final PayErrorDialog controlDialog;

    CardBinControlListener(CardBinQueryHandler queryHandler, PayErrorDialog controlDialog){
        this.queryHandler = queryHandler;
        this.controlDialog = controlDialog;
    }

    @Override
    public void onMainClick(String errorCode) {
        queryHandler.cardBinFragment.mCardInputView.clearBankNo();
        controlDialog.defaultBtnClick(errorCode);
    }

    @Override
    public void onShow() {
        queryHandler.cardBinFragment.mCardInputView.hideCustomKeyboard();
    }

    @Override
    public void onDismiss() {

    }
}
