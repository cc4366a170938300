package com.talrinor.payment.quanotor.counter.ui.usercardchannel;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 银行卡选择: the chosen card becomes the default card of the quick-pay answer, which the quick
 * pay page shows when it comes back.
 */
public class UserBankCardChannelPresenter implements UserBankCardChannelContract.Presenter {

    private final UserBankCardChannelContract.View mView;

    private final String mDefaultCardId;

    private final BtFastResultDataResponse mResponse;

    /**
     * @param payData       the pay data of the quick pay flow; the choice is kept in the response
     * @param defaultCardId the id of the card chosen now
     * @param response      the quick-pay answer with the card list
     */
    public UserBankCardChannelPresenter(@NonNull PayData payData, @NonNull UserBankCardChannelContract.View view,
            String defaultCardId, @NonNull BtFastResultDataResponse response) {
        mView = view;
        mDefaultCardId = defaultCardId;
        mResponse = response;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showBankCardList(mResponse.getBankCardList(), mDefaultCardId);
    }

    @Override
    public void selectBankCard(BankCardInfoQueryBtFastResponse bankCard) {
        if (bankCard == null) {
            return;
        }
        mResponse.setDefaultBankCardId(bankCard.getBankCardId());
        mView.goBack();
    }
}
