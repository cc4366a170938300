/*
 * Builds the add card page and hands the typed number to its presenter when "下一步" is tapped. The
 * presenter's start sets the title through showTitle, which works only because FlowPageFragment
 * calls addViews, creating titleView, before it starts the presenter. The number field is
 * registered with the activity's security keyboard only when the host is GeneralFlowActivity and
 * has one.
 */
package com.quanotor.payment.generalflow.counter.ui.addcard;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.payment.generalflow.counter.ui.FlowPageFragment;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;
import com.quanotor.payment.generalflow.widget.edit.CPEdit;

/**
 * 添加银行卡页: the title, the card number (typed with the activity's security keyboard) and
 * "下一步".
 */
public class AddBankCardFragment extends FlowPageFragment<AddBankCardPresenter> {

	private TextView titleView;
	private CPEdit cardEdit;

	public static AddBankCardFragment newInstance() {
		return new AddBankCardFragment();
	}

	@Override
	protected void addViews(LinearLayout root) {
		titleView = new TextView(getActivity());
		titleView.setTextSize(18);
		cardEdit = new CPEdit(getActivity());
		cardEdit.setHint("银行卡号");
		cardEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button next = new Button(getActivity());
		next.setText("下一步");
		root.addView(titleView);
		root.addView(cardEdit);
		root.addView(next);
		// Outside GeneralFlowActivity, or when it has no keyboard, the field stays unregistered
		// and keeps the number input type set above.
		if (getActivity() instanceof GeneralFlowActivity
				&& ((GeneralFlowActivity) getActivity()).securityKeyBoard != null) {
			((GeneralFlowActivity) getActivity()).securityKeyBoard.registerEditText(cardEdit);
		}
		next.setOnClickListener(tapListener);
	}

	@Override
	protected void onTap(View button, GeneralFlowActivity activity) {
		// The raw text is passed as typed; the presenter strips spaces and checks for 12 to 19
		// digits, so no check happens here.
		presenter.onNext(activity, cardEdit.getText().toString());
	}

	void showTitle(String title) {
		titleView.setText(title == null ? "" : title);
	}
}
