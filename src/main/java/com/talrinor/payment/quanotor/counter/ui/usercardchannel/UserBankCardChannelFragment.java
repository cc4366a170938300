/*
 * Lists the cards of a quick-pay loan answer, one row per card, ticking the row whose card id
 * equals the id handed in with the list. The parent ListPageFragment gets the layout, title view,
 * list view and title text from the constructor. selectRow passes a chosen card on to the
 * presenter, and showBankCardList must store the selected id before showList so that bindRow sees
 * it.
 */
package com.talrinor.payment.quanotor.counter.ui.usercardchannel;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.ui.channel.ListPageFragment;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

import java.util.List;

/**
 * 银行卡选择页: one row a card, the chosen one ticked.
 */
public class UserBankCardChannelFragment extends ListPageFragment<BankCardInfoQueryBtFastResponse, UserBankCardChannelContract.Presenter>
        implements UserBankCardChannelContract.View {

    /**
     * The id of the ticked card, as given by the presenter. When it is null, no row is ticked.
     */
    private String mSelectedId;

    public UserBankCardChannelFragment() {
        super(R.layout.jdpay_pay_user_bank_channel_fragment, R.id.jdpay_user_bank_channel_title,
                R.id.user_bank_channel_list_view, R.string.jdpay_pay_user_bank_channel_title);
    }

    public static UserBankCardChannelFragment getFragment() {
        return new UserBankCardChannelFragment();
    }

    @Override
    protected void selectRow(BankCardInfoQueryBtFastResponse card) {
        mPresenter.selectBankCard(card);
    }

    @Override
    public void showBankCardList(List<BankCardInfoQueryBtFastResponse> bankCardList, String selectedId) {
        // This is set before showList because bindRow reads it for each row; in the other order
        // the rows would be ticked against the previous id.
        mSelectedId = selectedId;
        showList(bankCardList, R.layout.jdpay_user_bank_channel_item);
    }

    @Override
    protected void bindRow(View row, BankCardInfoQueryBtFastResponse card) {
        ((CPImageView) row.findViewById(R.id.jdpay_user_bank_channel_item_bank_logo))
                .setImageUrl(card.getLogo(), R.drawable.jdpay_icon_channellogo);
        ((TextView) row.findViewById(R.id.jdpay_user_bank_channel_item_bank_desc)).setText(card.getCardDesc());
        // A card with a null id is never ticked. With card ids "a" and "b" and a selected id of
        // "b", only the second row shows its tick. INVISIBLE keeps the tick's space, so the rows
        // stay the same width.
        row.findViewById(R.id.jdpay_user_bank_channel_item_bank_check).setVisibility(
                card.getBankCardId() != null && card.getBankCardId().equals(mSelectedId) ? View.VISIBLE : View.INVISIBLE);
    }
}
