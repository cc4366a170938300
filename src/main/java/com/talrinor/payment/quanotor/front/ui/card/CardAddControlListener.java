/*
 * Reacts to the control dialog that opens when binding fails verification. The main button hands
 * the error code back to the dialog's default handling. Showing the dialog hides the card view's
 * custom keyboard, which is reached through the bind handler, its listener and the fragment.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class CardAddControlListener implements PayNewErrorDialog.ControlListener {
    final CardAddBindHandler bindHandler;
    final PayNewErrorDialog controlDialog;

    CardAddControlListener(CardAddBindHandler bindHandler, PayNewErrorDialog controlDialog){
        this.bindHandler = bindHandler;
        this.controlDialog = controlDialog;
    }

    @Override
    public void onMainClick(String errorCode) {
        controlDialog.defaultBtnClick(errorCode);
    }

    @Override
    public void onShow() {
        bindHandler.listener.cardAddFragment.mCardInfoView.hideCustomKeyboard();
    }

    @Override
    public void onDismiss() {

    }
}
