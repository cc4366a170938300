/*
 * Shows the installment plans of a combined payment in a list, with a back button in the title
 * bar. onCreateView uses the recommended channel's remark for the text under the title. It gives
 * the adapter the first planInfo in combinList, which is the same one the adapter finds for
 * itself. onResume refreshes the rows so a changed default plan shows its check.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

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
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 支付组合界面
 */
public class FenQiCombinFragment extends CPFragment {
    private ListView mOptionList = null;// 支付渠道列表
    private FenQiCombinAdapter mFenQiAdapter;
    private PayData mPayData = null;// 界面所需数据模型类
    private CPTitleBar mTitleBar = null;// 标题栏
    private TextView mBaitiaoRemarkTxt = null;// 白条下方的小字

    private PlaneInfo mPlaneInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jdpay_pay_fenqi_fragment, container, false);
        mPayData = (PayData) mUIData;
        // With no UI data nothing is shown, and the inflated view is discarded.
        if (mPayData == null) {
            return null;
        }

        // 标题栏
        mTitleBar = (CPTitleBar) rootView.findViewById(R.id.jdpay_pay_fenqi_title);
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_pay_fenqi_title));

        mBaitiaoRemarkTxt = (TextView) rootView.findViewById(R.id.jdpay_pay_fenqi_baitiao_remark);
        mActivity.setTitleBar(mTitleBar);

        CombineChannelInfo combineChannelInfo = mPayData.combinationResponse.getCommendChannel();
        // Without a recommended channel the bare view is returned, with no remark, back button or
        // list adapter.
        if (combineChannelInfo != null) {
            mBaitiaoRemarkTxt.setText(combineChannelInfo.remark);
            mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
            mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
            mTitleBar.setBackClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });

            // Set again after the back icon and listener are configured.
            mActivity.setTitleBar(mTitleBar);

            // 支付渠道列表
            mOptionList = (ListView) rootView.findViewById(R.id.jdpay_pay_fenqi_listview);

            // A null combinList makes this return null even though the view was built.
            if (mPayData != null && mPayData.combinationResponse != null && mPayData.combinationResponse.combinList != null) {
                for (CombineChannelInfo combinChannelInfo : mPayData.combinationResponse.combinList) {
                    if (combinChannelInfo.planInfo != null) {
                        mPlaneInfo = combinChannelInfo.planInfo;
                        break;
                    }
                }
                // If no sub-channel has a planInfo, the list stays without an adapter.
                if (mPlaneInfo != null) {
                    mFenQiAdapter = new FenQiCombinAdapter(mActivity, mPlaneInfo, mPayData);
                    mOptionList.setAdapter(mFenQiAdapter);
                }
                return rootView;
            }
            return null;

        } else {
            return rootView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only once a planInfo was found.
        if (mFenQiAdapter != null) {
            mFenQiAdapter.notifyDataSetChanged();
        }
    }
}
