package com.talrinor.payment.quanotor.counter.ui.channel;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;

import java.util.List;

/**
 * 支付渠道面板: lists the channels; a tap hands the channel to the presenter.
 */
public class ChannelFragment extends ListPageFragment<CPPayChannel, ChannelContract.Presenter> implements ChannelContract.View {

    private String mSelectedId;

    public ChannelFragment() {
        super(R.layout.jdpay_pay_option_fragment, R.id.jdpay_payoption_title, R.id.list_option, 0);
    }

    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Override
    protected void selectRow(CPPayChannel channel) {
        if (channel != null) {
            mPresenter.selectItem(channel);
        }
    }

    @Override
    public void showTitle(String title) {
        showTitleBar(title);
    }

    @Override
    public void showChannelList(List<CPPayChannel> payChannelList, String selectedId) {
        mSelectedId = selectedId;
        showList(payChannelList, R.layout.jdpay_option_item);
    }

    /**
     * One row a channel: logo, name, remark, and a tick on the selected one; a channel that cannot
     * be used is greyed.
     */
    @Override
    protected void bindRow(View row, CPPayChannel channel) {
        bindOptionRow(row, channel.logo, channel.desc, channel.remark, channel.canUse,
                channel.id != null && channel.id.equals(mSelectedId));
    }
}
