/*
 * Handles the card-input screen's next button: it records an event, turns the input view's dialog
 * flag off, and starts the card-number query through the fragment's getCardBin.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;

class CardBinNextClickListener implements View.OnClickListener {
    final CardBinFragment cardBinFragment;

    CardBinNextClickListener(CardBinFragment cardBinFragment){
        this.cardBinFragment = cardBinFragment;
    }

    @Override
    public void onClick(View v)
    {
        AutoBurier.onEvent("0210");
        cardBinFragment.mCardInputView.setDialogFlag(false);
        cardBinFragment.getCardBin();
    }
}
