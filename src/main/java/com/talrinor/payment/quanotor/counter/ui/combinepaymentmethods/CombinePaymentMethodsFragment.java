/*
 * Lists the channels that can pay the rest of a combined payment and leaves layout and row
 * handling to ListPageFragment. showChannelList stores the pid to tick before drawing, bindRow
 * compares each row's pid against it, and a tapped row goes to the presenter's selectChannel.
 */
package com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.ui.channel.ListPageFragment;

import java.util.List;

/**
 * 补足渠道选择页: one row a channel, the chosen one ticked.
 */
public class CombinePaymentMethodsFragment extends ListPageFragment<CombineChannelInfo, CombinePaymentMethodsContract.Presenter>
        implements CombinePaymentMethodsContract.View {

    private String mSelectedId;

    public CombinePaymentMethodsFragment() {
        super(R.layout.jdpay_pay_option_fragment, R.id.jdpay_payoption_title, R.id.list_option, R.string.counter_payoption_title);
    }

    public static CombinePaymentMethodsFragment newInstance() {
        return new CombinePaymentMethodsFragment();
    }

    @Override
    protected void selectRow(CombineChannelInfo channel) {
        mPresenter.selectChannel(channel);
    }

    @Override
    public void showChannelList(List<CombineChannelInfo> channelList, String selectedId) {
        // Stored before showList so the rows drawn for this list compare against the new pid.
        mSelectedId = selectedId;
        showList(channelList, R.layout.jdpay_option_item);
    }

    @Override
    protected void bindRow(View row, CombineChannelInfo channel) {
        // A channel with a null pid is never ticked. A null mSelectedId ticks no row, because
        // equals(null) is false.
        bindOptionRow(row, channel.logo, channel.desc, channel.remark, channel.canUse,
                channel.pid != null && channel.pid.equals(mSelectedId));
    }
}
