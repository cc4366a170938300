/*
 * Handles a tap on the card-number tip of the card-details screen by recording an event and
 * sending the activity back, just as the Back key would.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;

class CardAddCardNumTipListener implements View.OnClickListener {
    final CardAddFragment cardAddFragment;

    CardAddCardNumTipListener(CardAddFragment cardAddFragment){
        this.cardAddFragment = cardAddFragment;
    }

    @Override
    public void onClick(View v) {
        AutoBurier.onEvent("0250");
        cardAddFragment.mActivity.onBackPressed();
    }
}
