/*
 * Fragment that shows the payment channels to choose from. The caller must pass a PayOptionData
 * through setmOptionData before the view is created. onCreateView then builds a PayOptionView
 * around that data and gives it an OptionAdapter. getPayOptionItemList fills that adapter: it
 * turns each channel of the pay config into an OptionItem and marks the selected one as checked.
 */
package com.talrinor.payment.quanotor.counter.ui.option.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.ui.option.OptionAdapter;
import com.talrinor.payment.quanotor.counter.ui.option.OptionItem;

import java.util.ArrayList;

/**
 * 支付方式选择
 *
 */
public class PayOptionFragment extends CPFragment {
    protected com.talrinor.payment.quanotor.counter.ui.pay.PayOptionView mPayOptionView = null;

    private PayOptionData mOptionData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // Without option data no view is created, so setmOptionData has to run before the fragment
        // is shown.
        if (mOptionData == null) {
            return null;
        }
        mPayOptionView = new com.talrinor.payment.quanotor.counter.ui.pay.PayOptionView(mOptionData);
        contentView = mPayOptionView.onCreateView(mActivity, inflater, container);
        mPayOptionView.setmOptionListAdapter(new OptionAdapter(mActivity, getPayOptionItemList()));
        return contentView;
    }

    /** 创建支付渠道列表数据 **/
    private ArrayList<OptionItem> getPayOptionItemList() {
        OptionItem optionItem = null;
        ArrayList<OptionItem> channelPayList = null;
        CPPayConfig payConfig = mOptionData.getPayConfig();
        String selectChannel = mOptionData.mSelectChannelId;
        // A null config yields a null list, which is passed to the OptionAdapter unchanged.
        if (payConfig == null) {
            return null;
        } else {
            channelPayList = new ArrayList<OptionItem>();
            for (CPPayChannel payChannel : payConfig.payChannelList) {
                optionItem = new OptionItem();
                optionItem.channel = payChannel;
                // Only the channel whose id equals mSelectChannelId is checked; with an empty
                // selection id none is.
                if (!TextUtils.isEmpty(selectChannel) && selectChannel.equals(payChannel.id)) {
                    optionItem.isChecked = true;
                }
                channelPayList.add(optionItem);
            }
        }
        return channelPayList;
    }


    public void setmOptionData(PayOptionData mOptionData) {
        // A null argument is ignored, so data set earlier is kept.
        if (mOptionData != null) {
            this.mOptionData = mOptionData;
        }
    }

}
