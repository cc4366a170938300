package com.talrinor.payment.quanotor.counter.ui.usercardchannel;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;

import java.util.List;

/**
 * 白条极速借款的银行卡选择页: the user's cards the loan can be paid out to.
 */
public interface UserBankCardChannelContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        /**
         * @param selectedId the id of the card chosen now, ticked in the list
         */
        void showBankCardList(List<BankCardInfoQueryBtFastResponse> bankCardList, String selectedId);

        void goBack();
    }

    interface Presenter extends BasePresenter {

        void selectBankCard(BankCardInfoQueryBtFastResponse bankCard);
    }
}
