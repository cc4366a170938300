/*
 * Shows the installment choice page for the current pay channel. It takes PayData from mUIData,
 * sets the title bar and remark text, and fills the list through FenQiAdapter. In full mode the
 * plan comes from the current channel; otherwise it comes from the pay view's separate amount
 * info. The title bar's back arrow goes through FenQiFragmentBackClickListener to the activity's
 * back handling. Leaving by back sets full mode and clears the selected coupon id.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayViewData;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 分期选择页面
 *
 */
public class FenQiFragment extends CPFragment {

    private ListView mOptionList = null;
    private PayData mPayData = null;
    private CPTitleBar mTitleBar = null;
    private TextView mBaitiaoRemarkTxt = null;
    private PayViewData mPayViewData;

    private FenQiAdapter mFenQiAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.jdpay_pay_fenqi_fragment, container, false);
        // With no PayData there is nothing to show, so no view is returned at all.
        mPayData = (PayData) mUIData;

        if (mPayData == null) {
            return null;
        }

        // 标题栏
        mTitleBar = (CPTitleBar) contentView.findViewById(R.id.jdpay_pay_fenqi_title);
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_pay_fenqi_title));
        mBaitiaoRemarkTxt = (TextView) contentView.findViewById(R.id.jdpay_pay_fenqi_baitiao_remark);
        // The title bar is registered before the channel check, so it still shows a title even
        // when the method returns early below.
        mActivity.setTitleBar(mTitleBar);

        // With no current channel, the page keeps only its title: no back arrow, remark or list is
        // set up.
        CPPayChannel cpPayChannel = mPayData.getCurPayChannel();
        if(cpPayChannel != null){
            mBaitiaoRemarkTxt.setText(cpPayChannel.remark);
        }else{
            return contentView;
        }
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new FenQiFragmentBackClickListener(this));
        mActivity.setTitleBar(mTitleBar);

        mOptionList = (ListView) contentView.findViewById(R.id.jdpay_pay_fenqi_listview);
        mPayViewData = mPayData.mPayViewData;

        // The adapter is made only when the chosen PlaneInfo exists. Otherwise the list stays
        // empty and mFenQiAdapter stays null.
        if(mPayViewData.isFullFenQi){
            if (cpPayChannel.planInfo != null) {
                mFenQiAdapter = new FenQiAdapter(mActivity, cpPayChannel.planInfo, mPayData);
                mOptionList.setAdapter(mFenQiAdapter);
            }
        }else{
            if (mPayViewData.baiTiaoPlaneAmountInfo != null && mPayViewData.baiTiaoPlaneAmountInfo.planInfo != null) {
                mFenQiAdapter = new FenQiAdapter(mActivity, mPayViewData.baiTiaoPlaneAmountInfo.planInfo, mPayData);
                mOptionList.setAdapter(mFenQiAdapter);
            }
        }

        return contentView;
    }

    /**
     * Redraws the rows on return, so the check icon follows any defaultPlanId change made while
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mFenQiAdapter != null) {
            mFenQiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // When pay data is present, leaving this page restores full mode and clears the selected
        // coupon before the default back handling runs.
        if (mPayData != null) {
            mPayData.mPayViewData.isFullFenQi = true;
            mPayData.mPayViewData.selectCouponId = "";
        }
        return super.onBackPressed();
    }
}
