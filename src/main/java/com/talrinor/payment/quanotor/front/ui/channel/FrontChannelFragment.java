/*
 * The first screen of the front flow, listing payment channels from the FrontData handed in as UI
 * data. onCreate takes that data and the hosting FrontActivity from base-class fields.
 * onCreateView closes the flow with a fail code and returns null when the response, its channel
 * list or the top channel id is missing. Otherwise it builds the title bar and a list backed by
 * FrontChannelAdapter. Both the system back key and the title back button close the flow with a
 * cancel code.
 */
package com.talrinor.payment.quanotor.front.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.front.ui.FrontActivity;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class FrontChannelFragment extends CPFragment {
    private ListView list = null;
    private CPTitleBar mTitleBar = null;
    private FrontData mFrontData = null;
    private FrontPayChannelResponse mFrontPayChannelList = null;
    FrontActivity mFrontActivity = null;

    /**
     * Returning true marks the back press as handled after the flow has been closed with a cancel
     * code.
     */
    @Override
    protected boolean onBackPressed() {
        mFrontActivity.closeFront("JDP_PAY_CANCEL", null);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFrontActivity stays null when no UI data was supplied, and onCreateView then takes the
        // fail path on the null mFrontData.
        if (mUIData != null) {
            this.mFrontData = (FrontData) mUIData;
            mFrontActivity = (FrontActivity) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fail path casts mActivity directly because mFrontActivity may not have been set.
        if (mFrontData == null || mFrontData.frontPayChannelResponse == null || TextUtils.isEmpty(mFrontData.topChannelId)
                || mFrontData.frontPayChannelResponse.payChannelList == null) {
            ((FrontActivity) mActivity).closeFront("JDP_PAY_FAIL", null);
            return null;
        }
        mFrontPayChannelList = mFrontData.frontPayChannelResponse;
        View rootView = inflater.inflate(R.layout.jdpay_pay_option_fragment, container, false);

        mTitleBar = (CPTitleBar) rootView.findViewById(R.id.jdpay_payoption_title);
        mTitleBar.getTitleTxt().setText(R.string.jdpay_payinfo_pay_select_mode);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the activity at click time instead of relying on the value cached in
                // onCreate.
                mFrontActivity = (FrontActivity) mActivity;
                mFrontActivity.closeFront("JDP_PAY_CANCEL", null);
            }
        });
        mActivity.setTitleBar(mTitleBar);

        list = (ListView) rootView.findViewById(R.id.list_option);
        // 设置adapter
        FrontChannelAdapter adapter = new FrontChannelAdapter(mActivity, mFrontPayChannelList.payChannelList, mFrontData.topChannelId,mFrontData);
        list.setAdapter(adapter);

        return rootView;
    }
}
