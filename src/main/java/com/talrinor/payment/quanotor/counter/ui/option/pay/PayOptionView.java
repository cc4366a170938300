/*
 * Builds the pay option screen from a PayOptionData. onCreateView inflates the layout, then sets
 * up the title bar and finds the list. An adapter is attached later through setmOptionListAdapter,
 * so onCreateView has to run first. Before it runs, or when it returns null, the list is null and
 * setting the adapter does nothing.
 */
package com.talrinor.payment.quanotor.counter.ui.option.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PayOptionView {
	CPActivity mActivity = null;
	private ListView mOptionList = null;
	private CPTitleBar mTitleBar = null;
	private PayOptionData mOptionData = null;

	public PayOptionView(PayOptionData OptionData) {
		mOptionData = OptionData;
	}

	public View onCreateView(CPActivity mActivity, LayoutInflater mLauInflater, ViewGroup mViewGroup) {
		View view = null;
		// A missing activity, inflater or data gives a null view and leaves mActivity and the list
		// unset.
		if (mActivity != null && mLauInflater != null && mOptionData != null) {
			this.mActivity = mActivity;
			view = mLauInflater.inflate(R.layout.jdpay_pay_option_fragment, mViewGroup, false);
			initView(view);
		}
		return view;
	}

	private void initView(View view) {
		mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_payoption_title);
		mTitleBar.getTitleTxt().setText(mOptionData.getTitle());
		mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
		mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
		// The back arrow does the same as the system back action, through the activity's
		// onBackPressed.
		mTitleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		// Registers this bar as the activity's title bar.
		mActivity.setTitleBar(mTitleBar);

		mOptionList = (ListView) view.findViewById(R.id.list_option);
	}

	public void setmOptionListAdapter(ListAdapter mOptionListAdapter) {
		if (mOptionList != null) {
			mOptionList.setAdapter(mOptionListAdapter);
		}
	}
}
