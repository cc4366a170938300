/*
 * Inflates the payment option screen and fills its title bar from the FrontData given at
 * construction. onCreateView must run before anything else, because it stores the activity that
 * initView and the back listener use. It returns null without inflating when the activity,
 * inflater or data is missing.
 */
package com.talrinor.payment.quanotor.front.ui.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class ChannelView {
    private ListView mOptionList = null;
    private CPTitleBar mTitleBar = null;
    CPActivity mActivity = null;
    private FrontData mFrontData = null;

    public ChannelView(FrontData frontData) {
        mFrontData = frontData;
    }

    public View onCreateView(CPActivity activity, LayoutInflater inflater, ViewGroup container) {
        View rootView = null;
        // The data is checked here as well because initView reads mFrontData.title without a null
        // check.
        if (activity == null || inflater == null || mFrontData == null) {
            return rootView;
        }
        this.mActivity = activity;
        rootView = inflater.inflate(R.layout.jdpay_pay_option_fragment, container, false);

        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_payoption_title);
        mTitleBar.getTitleTxt().setText(mFrontData.title);
        // The back icon comes from a local drawable, with an empty URL string.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through the activity's own back handling, so it acts the
                // same as the system back key.
                mActivity.onBackPressed();
            }
        });
        // Hands the configured title bar to the activity.
        mActivity.setTitleBar(mTitleBar);
    }
}
