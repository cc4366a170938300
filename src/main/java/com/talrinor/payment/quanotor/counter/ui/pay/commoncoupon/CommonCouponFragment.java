/*
 * Hosts the coupon list screen and acts as the contract's View. It forwards title-bar and list
 * taps to its presenter and turns the presenter's requests into activity navigation and progress
 * dialogs. onCreateView inflates the layout but looks up the title bar and list only when UI data
 * and a current pay channel exist. Each onResume runs the presenter's start and refreshes any
 * existing adapter. Closing goes through the activity: backToFragment after a choice,
 * onBackPressed on cancel.
 */
package com.talrinor.payment.quanotor.counter.ui.pay.commoncoupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.lib.quanotor.b;
import com.branorio.bury.BuryAdapter;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class CommonCouponFragment extends CPFragment implements CommonCouponContract.View {
    /**
     * Set through setPresenter when the presenter is constructed; onResume and every click handler
     * call it.
     */
    CommonCouponContract.Presenter mPresenter;

    @Override
    public void setPresenter(@NonNull CommonCouponContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void goBack() {
        // Returns to the previous fragment after a coupon is chosen or the not-use request
        // succeeds, leaving the new default on the pay channel.
        mActivity.backToFragment();
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public boolean isViewAdded() {
        // Supports the presenter's check against updating a detached fragment when a request
        // finishes.
        return isAdded();
    }

    @Override
    public boolean showUiNetProgress(String title) {
        return showNetProgress(title);
    }

    @Override
    public void dismissUiNetProgress() {
        dismissProgress();
    }

    private PayData mPayData = null;
    private CommonCouponAdapter mCommonCouponAdapter;

    private CPPayChannel mCurPayChannel;

    private CPTitleBar mTitleBar = null;
    private ListView mOptionList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rv = inflater.inflate(b.g.M, container, false);

        mPayData = (PayData) mUIData;
        // Without PayData no view is returned, even though the layout was already inflated.
        if (mPayData == null) {
            rv = null;
        } else {
            mCurPayChannel = mPayData.getCurPayChannel();
            // The title bar and list are looked up only when a current pay channel exists.
            if (mCurPayChannel != null) {
                if (!TextUtils.isEmpty(mCurPayChannel.desc)){
                    AutoBurier.onEvent(BuryAdapter.getCombinCouponDesc(mCurPayChannel.desc));
                }
                mTitleBar = (CPTitleBar) rv.findViewById(b.f.bc);
                mOptionList = (ListView) rv.findViewById(b.f.ba);
            }
        }

        return rv;

    }


    /**
     * Sets the title and right-button texts. The back arrow is wired to cancel without changing
     * the coupon, and the right button to the not-use request. The configured bar is then handed
     * to the activity.
     */
    public void showCommonCouponTitleBar() {
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(b.i.aw));
        mTitleBar.getTitleRightBtn().setText(mActivity.getResources().getString(b.i.ax));
        mTitleBar.getTitleRightBtn().setTextColor(mActivity.getResources().getColor(b.c.l));
        mTitleBar.getTitleLeftImg().setImageUrl("", b.e.p);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelSelect();

            }
        });
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setNotUseCouponNow();
            }
        });
        mActivity.setTitleBar(mTitleBar);
    }

    public void cancelSelect() {
        // Leaves through the activity's back handling, so the default coupon stays as it was.
        mActivity.onBackPressed();
    }

    @Override
    public void showCommonCoupon() {
        // A new adapter is built on each call, so it reads the channel's current default coupon;
        // without discount info the list keeps its previous adapter.
        if(mCurPayChannel.getDiscountOffInfo() != null){
            mCommonCouponAdapter = new CommonCouponAdapter(mActivity,this, mCurPayChannel.getDiscountOffInfo().getCouponList(),mPayData);
            mOptionList.setAdapter(mCommonCouponAdapter);
            mOptionList.setOnItemClickListener(mListItemClick);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs start on every resume, so the title bar and list are set up again whenever the
        // screen comes back to the front.
        mPresenter.start();
        if (mCommonCouponAdapter != null) {
            mCommonCouponAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener mListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
            // Gets the tapped coupon from the adapter by position, because all item ids are 0.
            CommonChannelCoupon item = (CommonChannelCoupon) parent.getAdapter().getItem(position);
            mPresenter.selectCommonCoupon(item);
        }
    };

}
