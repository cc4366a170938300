package com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods;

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
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 补足渠道选择页: one row a channel, the chosen one ticked.
 */
public class CombinePaymentMethodsFragment extends CPFragment implements CombinePaymentMethodsContract.View {

    private CombinePaymentMethodsContract.Presenter mPresenter;

    private ListView mChannelList;

    public static CombinePaymentMethodsFragment newInstance() {
        return new CombinePaymentMethodsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_pay_option_fragment, container, false);
        CPTitleBar titleBar = (CPTitleBar) view.findViewById(R.id.jdpay_payoption_title);
        titleBar.getTitleTxt().setText(getString(R.string.counter_payoption_title));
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
        mChannelList = (ListView) view.findViewById(R.id.list_option);
        mChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.selectChannel((CombineChannelInfo) parent.getAdapter().getItem(position));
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
    public void setPresenter(CombinePaymentMethodsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void showChannelList(List<CombineChannelInfo> channelList, String selectedId) {
        mChannelList.setAdapter(new MethodsAdapter(channelList, selectedId));
    }

    @Override
    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    private static class MethodsAdapter extends BaseAdapter {

        private final List<CombineChannelInfo> mChannels;

        private final String mSelectedId;

        MethodsAdapter(List<CombineChannelInfo> channels, String selectedId) {
            mChannels = channels;
            mSelectedId = selectedId;
        }

        @Override
        public int getCount() {
            return mChannels == null ? 0 : mChannels.size();
        }

        @Override
        public CombineChannelInfo getItem(int position) {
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
            CombineChannelInfo channel = getItem(position);
            if (channel == null) {
                return convertView;
            }
            CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_img_paychennellogo);
            TextView desc = (TextView) convertView.findViewById(R.id.jdpay_option_item_desc);
            TextView remark = (TextView) convertView.findViewById(R.id.jdpay_option_item_remark);
            ImageView selected = (ImageView) convertView.findViewById(R.id.selected_view);
            logo.setImageUrl(channel.logo, R.drawable.jdpay_icon_channellogo);
            desc.setText(channel.desc);
            remark.setText(channel.remark);
            remark.setVisibility(TextUtils.isEmpty(channel.remark) ? View.GONE : View.VISIBLE);
            desc.setTextColor(parent.getContext().getResources().getColor(
                    channel.canUse ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
            selected.setVisibility(channel.pid != null && channel.pid.equals(mSelectedId) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
