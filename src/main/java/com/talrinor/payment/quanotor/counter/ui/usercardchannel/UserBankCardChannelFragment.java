package com.talrinor.payment.quanotor.counter.ui.usercardchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 银行卡选择页: one row a card, the chosen one ticked.
 */
public class UserBankCardChannelFragment extends CPFragment implements UserBankCardChannelContract.View {

    private UserBankCardChannelContract.Presenter mPresenter;

    private ListView mCardList;

    public static UserBankCardChannelFragment getFragment() {
        return new UserBankCardChannelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_pay_user_bank_channel_fragment, container, false);
        CPTitleBar titleBar = (CPTitleBar) view.findViewById(R.id.jdpay_user_bank_channel_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_user_bank_channel_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        if (mActivity != null) {
            mActivity.setTitleBar(titleBar);
        }
        mCardList = (ListView) view.findViewById(R.id.user_bank_channel_list_view);
        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.selectBankCard((BankCardInfoQueryBtFastResponse) parent.getAdapter().getItem(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(UserBankCardChannelContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void showBankCardList(List<BankCardInfoQueryBtFastResponse> bankCardList, String selectedId) {
        mCardList.setAdapter(new CardAdapter(bankCardList, selectedId));
    }

    @Override
    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    private static class CardAdapter extends BaseAdapter {

        private final List<BankCardInfoQueryBtFastResponse> mCards;

        private final String mSelectedId;

        CardAdapter(List<BankCardInfoQueryBtFastResponse> cards, String selectedId) {
            mCards = cards;
            mSelectedId = selectedId;
        }

        @Override
        public int getCount() {
            return mCards == null ? 0 : mCards.size();
        }

        @Override
        public BankCardInfoQueryBtFastResponse getItem(int position) {
            return mCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jdpay_user_bank_channel_item, parent, false);
            }
            BankCardInfoQueryBtFastResponse card = getItem(position);
            if (card == null) {
                return convertView;
            }
            CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_user_bank_channel_item_bank_logo);
            TextView desc = (TextView) convertView.findViewById(R.id.jdpay_user_bank_channel_item_bank_desc);
            ImageView check = (ImageView) convertView.findViewById(R.id.jdpay_user_bank_channel_item_bank_check);
            logo.setImageUrl(card.getLogo(), R.drawable.jdpay_icon_channellogo);
            desc.setText(card.getCardDesc());
            check.setVisibility(card.getBankCardId() != null && card.getBankCardId().equals(mSelectedId)
                    ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
