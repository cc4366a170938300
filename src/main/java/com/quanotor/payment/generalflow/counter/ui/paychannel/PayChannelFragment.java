/*
 * Builds the pay channel page: a channel label and two buttons that share tapListener. onTap tells
 * them apart by identity, so the add card button is kept in a field while the next button stays
 * local.
 */
package com.quanotor.payment.generalflow.counter.ui.paychannel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.counter.ui.FlowPageFragment;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 支付渠道页: the channel's name, "下一步" and "添加银行卡".
 */
public class PayChannelFragment extends FlowPageFragment<PayChannelPresenter> {

	private TextView channelView;
	private Button addCard;

	@Override
	protected void addViews(LinearLayout root) {
		channelView = new TextView(getActivity());
		channelView.setTextSize(18);
		Button next = new Button(getActivity());
		next.setText("下一步");
		addCard = new Button(getActivity());
		addCard.setText(R.string.general_jdpay_counter_add_bankcard);
		root.addView(channelView);
		root.addView(next);
		root.addView(addCard);
		next.setOnClickListener(tapListener);
		addCard.setOnClickListener(tapListener);
	}

	@Override
	protected void onTap(View button, GeneralFlowActivity activity) {
		// Any view other than addCard counts as "下一步", and the presenter checks the channel again
		// before querying its card.
		if (button == addCard) {
			presenter.onAddCard(activity);
		} else {
			presenter.onNext(activity);
		}
	}

	/**
	 * start passes null when the flow has no current channel.
	 */
	void showChannel(String desc) {
		channelView.setText(desc == null ? "" : desc);
	}
}
