package com.quanotor.payment.generalflow.counter.ui.paychannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 支付渠道页: the channel's name, "下一步" and "添加银行卡".
 */
public class PayChannelFragment extends Fragment {

	private PayChannelPresenter presenter;
	private TextView channelView;

	void setPresenter(PayChannelPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		channelView = new TextView(getActivity());
		channelView.setTextSize(18);
		Button next = new Button(getActivity());
		next.setText("下一步");
		Button addCard = new Button(getActivity());
		addCard.setText(R.string.general_jdpay_counter_add_bankcard);
		root.addView(channelView);
		root.addView(next);
		root.addView(addCard);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onNext((GeneralFlowActivity) getActivity());
				}
			}
		});
		addCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onAddCard((GeneralFlowActivity) getActivity());
				}
			}
		});
		if (presenter != null) {
			presenter.start();
		}
		return root;
	}

	void showChannel(String desc) {
		channelView.setText(desc == null ? "" : desc);
	}
}
