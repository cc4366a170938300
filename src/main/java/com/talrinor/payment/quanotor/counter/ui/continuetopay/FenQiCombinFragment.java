/*
 * Shows the installment options of a combined payment. onCreateView reads PayData from mUIData,
 * sets up the title bar with a back button and the recommended channel's remark, and binds a
 * FenQiCombinAdapter built from the first combined channel that carries plan info. onResume asks
 * that adapter to redraw, so the list follows the current state of the shared PayData each time
 * the fragment comes back to the foreground.
 */
package com.talrinor.payment.quanotor.counter.ui.continuetopay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class FenQiCombinFragment extends CPFragment {

    private ListView mOptionList = null;
    private PayData mPayData = null;
    private CPTitleBar mTitleBar = null;
    private TextView mBaitiaoRemarkTxt = null;
    private FenQiCombinAdapter mFenQiAdapter;
    /**
     * Plan info of the first entry in combinList whose planInfo is non-null; it stays null when no
     * entry has one, and then no adapter is created.
     */
    private PlaneInfo mPlaneInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.jdpay_pay_fenqi_fragment, container, false);
        // Without PayData the fragment returns no view at all, before any title bar is set up.
        mPayData = (PayData) mUIData;
        if (mPayData == null) {
            return null;
        }

        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_pay_fenqi_title);
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_pay_fenqi_title));
        mBaitiaoRemarkTxt = (TextView) view.findViewById(R.id.jdpay_pay_fenqi_baitiao_remark);
        mActivity.setTitleBar(mTitleBar);
        final CombineChannelInfo commendChannel = mPayData.combinationResponse.getCommendChannel();
        // With no recommended channel the view is returned with only the title text set, so no
        // remark, back button or list adapter is shown.
        if (commendChannel == null) {
            return view;
        }
        mBaitiaoRemarkTxt.setText(commendChannel.remark);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setTitleTxtSize(20);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Registered again after the back icon, text size and click listener are set, so the
        // activity holds the fully configured bar.
        mActivity.setTitleBar(mTitleBar);
        mOptionList = (ListView) view.findViewById(R.id.jdpay_pay_fenqi_listview);
        if (mPayData == null || mPayData.combinationResponse == null || mPayData.combinationResponse.combinList == null) {
            return null;
        }
        // The first channel with plan info wins and later channels are not looked at; for entries
        // [no plan, plan A, plan B], plan A is used.
        for (CombineChannelInfo combineChannelInfo : mPayData.combinationResponse.combinList) {
            if (combineChannelInfo.planInfo != null) {
                mPlaneInfo = combineChannelInfo.planInfo;
                break;
            }
        }
        if (mPlaneInfo != null) {
            mFenQiAdapter = new FenQiCombinAdapter(mActivity, mPlaneInfo, mPayData);
        } else {
            return view;
        }
        mOptionList.setAdapter(mFenQiAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when onCreateView returned early, and then the refresh is skipped.
        if (mFenQiAdapter != null) {
            mFenQiAdapter.notifyDataSetChanged();
        }
    }

}
