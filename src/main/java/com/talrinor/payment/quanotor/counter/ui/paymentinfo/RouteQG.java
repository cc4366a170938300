package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.card.CardModel;
import com.talrinor.payment.quanotor.counter.ui.card.CardPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * The route of a {@link NetMsg#RC_QG_BIND} refusal: the user has to bind a card before paying, so
 * the add-card page opens on the activity on screen with the pay data of the refusal.
 */
public class RouteQG {

    /**
     * Opens the add-card page; with no counter activity on screen or card data that the page
     * cannot show, only {@link ForceQGResponse#EXP_MESSAGE} is shown.
     */
    public void handle(PayData payData) {
        if (payData == null || !(RunningContext.mActivityContext instanceof CPActivity)) {
            com.branorio.sdk.ui.SDKToast.show(ForceQGResponse.EXP_MESSAGE);
            return;
        }
        CPActivity activity = (CPActivity) RunningContext.mActivityContext;
        CardModel cardModel = new CardModel(payData, activity.getString(R.string.jdpay_counter_add_bankcard));
        if (!CardModel.checkModelData(cardModel)) {
            com.branorio.sdk.ui.SDKToast.show(ForceQGResponse.EXP_MESSAGE);
            return;
        }
        CardFragment fragment = CardFragment.newInstance();
        new CardPresenter(fragment, payData, cardModel);
        activity.startFragment(fragment);
    }
}
