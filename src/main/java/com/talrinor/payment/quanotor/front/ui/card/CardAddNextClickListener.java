/*
 * Sends the bind-card request when the card-details screen's next button is tapped. The parameters
 * come from the card view's card info and from the app id and pay parameter of the fragment's
 * front data. The result goes to a CardAddBindHandler, which uses this listener to reach the
 * fragment again.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.view.View;

import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.front.model.FrontModel;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.widget.CPToast;

class CardAddNextClickListener implements View.OnClickListener {
    final CardAddFragment cardAddFragment;

    CardAddNextClickListener(CardAddFragment cardAddFragment){
        this.cardAddFragment = cardAddFragment;
    }

    @Override
    public void onClick(View v)
    {
        // Both are needed to build the request; if either is missing, only a toast is shown and
        // nothing is sent.
        if (cardAddFragment.mFrontData != null && cardAddFragment.mCardInfoView != null) {
            cardAddFragment.mCardInfoView.checkIsAllCompleted();
            //bindCard
            FrontBindCardParam param = new FrontBindCardParam();
            BankCardInfo bankCard = cardAddFragment.mCardInfoView.getBankCardInfo();
            param.bankCard = bankCard;
            param.appId = cardAddFragment.mFrontData.appId;
            param.selectParam = cardAddFragment.mFrontData.payParam;
            new FrontModel(cardAddFragment.mActivity).bindCard(param, new CardAddBindHandler(this));
        } else {
            CPToast.makeText("参数错误").show();
        }
    }
}
