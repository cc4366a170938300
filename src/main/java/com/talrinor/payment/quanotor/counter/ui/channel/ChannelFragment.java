package com.talrinor.payment.quanotor.counter.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 支付渠道面板: lists the channels; a tap hands the channel to the presenter.
 */
public class ChannelFragment extends CPFragment implements ChannelContract.View {

    private ChannelContract.Presenter mPresenter;

    private CPTitleBar mTitleBar;

    private ListView mChannelList;

    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_pay_option_fragment, container, false);
        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_payoption_title);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        mChannelList = (ListView) view.findViewById(R.id.list_option);
        mChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CPPayChannel channel = (CPPayChannel) parent.getAdapter().getItem(position);
                if (channel != null && mPresenter != null) {
                    mPresenter.selectItem(channel);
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
    public void setPresenter(ChannelContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.getTitleTxt().setText(title);
        if (mActivity != null) {
            mActivity.setTitleBar(mTitleBar);
        }
    }

    @Override
    public void showChannelList(List<CPPayChannel> payChannelList, String selectedId) {
        mChannelList.setAdapter(new ChannelAdapter(payChannelList, selectedId));
    }

    @Override
    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    /**
     * One row a channel: logo, name, remark, and a tick on the selected one; a channel that cannot
     * be used is greyed.
     */
    private static class ChannelAdapter extends BaseAdapter {

        private final List<CPPayChannel> mChannels;

        private final String mSelectedId;

        ChannelAdapter(List<CPPayChannel> channels, String selectedId) {
            mChannels = channels;
            mSelectedId = selectedId;
        }

        @Override
        public int getCount() {
            return mChannels == null ? 0 : mChannels.size();
        }

        @Override
        public CPPayChannel getItem(int position) {
            return mChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jdpay_option_item, parent, false);
            }
            CPPayChannel channel = getItem(position);
            CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_img_paychennellogo);
            TextView desc = (TextView) convertView.findViewById(R.id.jdpay_option_item_desc);
            TextView remark = (TextView) convertView.findViewById(R.id.jdpay_option_item_remark);
            ImageView selected = (ImageView) convertView.findViewById(R.id.selected_view);
            if (channel == null) {
                return convertView;
            }
            logo.setImageUrl(channel.logo, R.drawable.jdpay_icon_channellogo);
            desc.setText(channel.desc);
            remark.setText(channel.remark);
            remark.setVisibility(TextUtils.isEmpty(channel.remark) ? View.GONE : View.VISIBLE);
            desc.setTextColor(parent.getContext().getResources().getColor(
                    channel.canUse ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
            selected.setVisibility(channel.id != null && channel.id.equals(mSelectedId) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
