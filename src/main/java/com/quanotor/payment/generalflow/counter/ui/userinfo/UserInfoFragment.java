/*
 * Builds the real-name confirmation page and routes its two buttons to UserInfoPresenter: the
 * refuse button by identity, every other tap to onConfirm. The presenter's start fills the three
 * text views through showUserInfo after addViews has made them.
 */
package com.quanotor.payment.generalflow.counter.ui.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.payment.generalflow.counter.ui.FlowPageFragment;
import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 实名信息确认页: the user's name and certificate number, "确认" and "不是本人".
 */
public class UserInfoFragment extends FlowPageFragment<UserInfoPresenter> {

	private TextView titleView;
	private TextView nameView;
	private TextView certView;
	private Button refuse;

	public static UserInfoFragment newInstance() {
		return new UserInfoFragment();
	}

	@Override
	protected void addViews(LinearLayout root) {
		titleView = new TextView(getActivity());
		titleView.setTextSize(18);
		nameView = new TextView(getActivity());
		certView = new TextView(getActivity());
		Button confirm = new Button(getActivity());
		confirm.setText("确认");
		refuse = new Button(getActivity());
		refuse.setText("不是本人");
		root.addView(titleView);
		root.addView(nameView);
		root.addView(certView);
		root.addView(confirm);
		root.addView(refuse);
		confirm.setOnClickListener(tapListener);
		refuse.setOnClickListener(tapListener);
	}

	@Override
	protected void onTap(View button, GeneralFlowActivity activity) {
		// Only refuse is kept in a field; confirm can stay local because the else branch covers
		// it.
		if (button == refuse) {
			presenter.onRefuse(activity);
		} else {
			presenter.onConfirm(activity);
		}
	}

	void showUserInfo(String title, String fullName, String certNum) {
		// An empty or null title falls back to the default heading, since UserInfoParam leaves
		// title null to mean the page's default.
		titleView.setText(TextUtils.isEmpty(title) ? "确认实名信息" : title);
		// A missing name or number leaves only the label showing.
		nameView.setText("姓名：" + (fullName == null ? "" : fullName));
		certView.setText("证件号：" + (certNum == null ? "" : certNum));
	}
}
