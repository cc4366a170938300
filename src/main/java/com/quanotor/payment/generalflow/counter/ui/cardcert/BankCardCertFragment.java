package com.quanotor.payment.generalflow.counter.ui.cardcert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 银行卡信息确认页: the explanation, the card (bank, number), its holder (name, certificate number)
 * and the confirm button.
 */
public class BankCardCertFragment extends Fragment {

	private BankCardCertPresenter presenter;
	private TextView infoView;
	private TextView cardView;
	private TextView holderView;
	private Button confirm;

	public static BankCardCertFragment newInstance() {
		return new BankCardCertFragment();
	}

	void setPresenter(BankCardCertPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		infoView = new TextView(getActivity());
		cardView = new TextView(getActivity());
		holderView = new TextView(getActivity());
		confirm = new Button(getActivity());
		root.addView(infoView);
		root.addView(cardView);
		root.addView(holderView);
		root.addView(confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onConfirm((GeneralFlowActivity) getActivity());
				}
			}
		});
		if (presenter != null) {
			presenter.start();
		}
		return root;
	}

	void showCard(String info, String bankName, String cardNum, String fullName, String certNum, String buttonText) {
		infoView.setText(info == null ? "" : info);
		cardView.setText((bankName == null ? "" : bankName) + " " + (cardNum == null ? "" : cardNum));
		holderView.setText((fullName == null ? "" : fullName) + " " + (certNum == null ? "" : certNum));
		confirm.setText(buttonText == null ? "" : buttonText);
	}
}
