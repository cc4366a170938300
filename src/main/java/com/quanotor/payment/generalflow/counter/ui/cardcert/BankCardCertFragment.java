/*
 * Lays out the card certification page as four stacked views and shows what
 * BankCardCertPresenter.start passes to showCard. A tap on confirm goes to the presenter's
 * onConfirm. The views exist only after addViews, which FlowPageFragment calls before starting the
 * presenter, so showCard depends on that order.
 */
package com.quanotor.payment.generalflow.counter.ui.cardcert;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.payment.generalflow.counter.ui.FlowPageFragment;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 银行卡信息确认页: the explanation, the card (bank, number), its holder (name, certificate number)
 * and the confirm button.
 */
public class BankCardCertFragment extends FlowPageFragment<BankCardCertPresenter> {

	private TextView infoView;
	private TextView cardView;
	private TextView holderView;
	private Button confirm;

	public static BankCardCertFragment newInstance() {
		return new BankCardCertFragment();
	}

	@Override
	protected void addViews(LinearLayout root) {
		infoView = new TextView(getActivity());
		cardView = new TextView(getActivity());
		holderView = new TextView(getActivity());
		confirm = new Button(getActivity());
		root.addView(infoView);
		root.addView(cardView);
		root.addView(holderView);
		root.addView(confirm);
		confirm.setOnClickListener(tapListener);
	}

	@Override
	protected void onTap(View button, GeneralFlowActivity activity) {
		presenter.onConfirm(activity);
	}

	void showCard(String info, String bankName, String cardNum, String fullName, String certNum, String buttonText) {
		infoView.setText(info == null ? "" : info);
		// Bank and number share one line joined by a space, and a null part becomes empty, so a
		// null bankName with cardNum "1234" shows " 1234" with a leading space.
		cardView.setText((bankName == null ? "" : bankName) + " " + (cardNum == null ? "" : cardNum));
		holderView.setText((fullName == null ? "" : fullName) + " " + (certNum == null ? "" : certNum));
		// The button's text comes from the param's title field, not from a fixed label.
		confirm.setText(buttonText == null ? "" : buttonText);
	}
}
