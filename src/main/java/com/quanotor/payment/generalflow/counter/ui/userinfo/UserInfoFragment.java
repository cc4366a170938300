package com.quanotor.payment.generalflow.counter.ui.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.counter.ui.pay.GeneralFlowActivity;

/**
 * 实名信息确认页: the user's name and certificate number, "确认" and "不是本人".
 */
public class UserInfoFragment extends Fragment {

	private UserInfoPresenter presenter;
	private TextView titleView;
	private TextView nameView;
	private TextView certView;

	public static UserInfoFragment newInstance() {
		return new UserInfoFragment();
	}

	void setPresenter(UserInfoPresenter presenter) {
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
		nameView = new TextView(getActivity());
		certView = new TextView(getActivity());
		Button confirm = new Button(getActivity());
		confirm.setText("确认");
		Button refuse = new Button(getActivity());
		refuse.setText("不是本人");
		root.addView(titleView);
		root.addView(nameView);
		root.addView(certView);
		root.addView(confirm);
		root.addView(refuse);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onConfirm((GeneralFlowActivity) getActivity());
				}
			}
		});
		refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null && getActivity() instanceof GeneralFlowActivity) {
					presenter.onRefuse((GeneralFlowActivity) getActivity());
				}
			}
		});
		if (presenter != null) {
			presenter.start();
		}
		return root;
	}

	void showUserInfo(String title, String fullName, String certNum) {
		titleView.setText(TextUtils.isEmpty(title) ? "确认实名信息" : title);
		nameView.setText("姓名：" + (fullName == null ? "" : fullName));
		certView.setText("证件号：" + (certNum == null ? "" : certNum));
	}
}
