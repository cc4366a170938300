package com.quanotor.payment.generalflow.counter.ui.addcard;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.widget.edit.CPEdit;

/**
 * 添加银行卡页: the title, the card number (typed with the activity's security keyboard) and
 * "下一步".
 */
public class AddBankCardFragment extends Fragment {

	private AddBankCardPresenter presenter;
	private TextView titleView;

	public static AddBankCardFragment newInstance() {
		return new AddBankCardFragment();
	}

	void setPresenter(AddBankCardPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		titleView = new TextView(getActivity());
		titleView.setTextSize(18);
		final CPEdit cardEdit = new CPEdit(getActivity());
		cardEdit.setHint("银行卡号");
		cardEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button next = new Button(getActivity());
		next.setText("下一步");
		root.addView(titleView);
		root.addView(cardEdit);
		root.addView(next);
		if (getActivity() instanceof GeneralFlowActivity
				&& ((GeneralFlowActivity) getActivity()).securityKeyBoard != null) {
			((GeneralFlowActivity) getActivity()).securityKeyBoard.registerEditText(cardEdit);
		}
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onNext((GeneralFlowActivity) getActivity(), cardEdit.getText().toString());
				}
			}
		});
		if (presenter != null) {
			presenter.start();
		}
		return root;
	}

	void showTitle(String title) {
		titleView.setText(title == null ? "" : title);
	}
}
