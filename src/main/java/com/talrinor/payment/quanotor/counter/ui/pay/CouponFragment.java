/*
 * Fragment where the user picks a coupon for the current payment channel or declines to use one.
 * Each choice sends a plan info request with the coupon pid, and on success the returned amount
 * info is written into PayData. The returned default plan id then decides the next step. If it
 * differs from the channel's current default, a FenQiFragment is opened. Otherwise the channel's
 * plan and default coupon are updated and the activity goes back. The amount info held before the
 * last successful request is saved so onBackPressed can put it back.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPBaiTiaoPlaneAmountInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 优惠券页面
 *
 */
public class CouponFragment extends CPFragment {

    /**
     * Shared payment state taken from mUIData; every handler here reads and writes it.
     */
    PayData mPayData = null;

    private CPTitleBar mTitleBar = null;

    private ListView mOptionList = null;

    CouponAdapter mCouponAdapter;

    /**
     * Amount info that PayData held before the last successful request, restored on back press.
     */
    CPBaiTiaoPlaneAmountInfo mTempCPBaiTiaoPlaneAmountInfo;
    /**
     * Set once a request succeeds; it tells onBackPressed that the saved value applies, since null
     * is also a valid saved value.
     */
    boolean mHasTempAmountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.jdpay_new_option_list, container, false);
        // Without PayData no view is returned at all.
        mPayData = (PayData) mUIData;
        if (mPayData == null) {
            return null;
        }
        mTitleBar = (CPTitleBar) contentView.findViewById(R.id.common_title);
        mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jp_paysdk_option_coupon_title));
        mTitleBar.getTitleRightBtn().setText(mActivity.getResources().getString(R.string.jp_paysdk_option_coupon_use));
        mTitleBar.getTitleRightBtn().setTextColor(mActivity.getResources().getColor(R.color.jdpay_color_theme_normal));

        CPPayChannel channelItemData = mPayData.getCurPayChannel();
        // Without a current channel the title shows only its texts, and no back or use handlers
        // are installed.
        if (channelItemData == null) {
            return contentView;
        }
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_new_title_bar_back_normal);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoBurier.onEvent("0160");
                // Declining needs the channel's plan info, because the request sends its default
                // plan id.
                if (mPayData.getCurPayChannel().planInfo == null) {
                    return;
                }
                mPayData.mPayViewData.isUseCoupon = false;
                // Declining is sent as a usable placeholder coupon with a fixed pid, through the
                // same request a real coupon uses.
                ChannelCoupon optionItem = new ChannelCoupon();
                optionItem.pid = "JDPCOUPONDISUSE";
                optionItem.canUse = true;
                getPlanInfo(optionItem);
            }
        });
        mActivity.setTitleBar(mTitleBar);
        mOptionList = ((ListView) contentView.findViewById(R.id.option_list));
        // The list gets no adapter unless the channel has both plan and coupon info.
        if (channelItemData.planInfo == null || channelItemData.couponInfo == null) {
            return contentView;
        }
        mCouponAdapter = new CouponAdapter(mActivity, this, channelItemData.couponInfo.couponList, mPayData);
        mOptionList.setAdapter(mCouponAdapter);
        mOptionList.setOnItemClickListener(mListItemClick);

        return contentView;
    }

    private AdapterView.OnItemClickListener mListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click always turns coupon use on, but getPlanInfo ignores null or unusable
            // coupons, so a greyed row sends no request.
            ChannelCoupon item = (ChannelCoupon) (parent.getAdapter()).getItem(position);
            mPayData.mPayViewData.isUseCoupon = true;
            AutoBurier.onEvent("0170");
            getPlanInfo(item);
        }
    };


    /**
     * Sends the channel token, order param, coupon pid, coupon payment info and the current
     * default plan id through CounterModel; the ResultHandler callbacks show progress and update
     * PayData.
     */
    final void getPlanInfo(final ChannelCoupon couponOptionItem) {
        // Null or unusable coupons send no request.
        if (couponOptionItem == null || !couponOptionItem.canUse) {
            return;
        }
        CounterModel counterModel = new CounterModel(mActivity);
        counterModel.getPlanInfo(mPayData.getCurPayChannel().token, mPayData.getOrderPayParam(), couponOptionItem.pid, couponOptionItem.couponPayInfo, mPayData.getCurPayChannel().planInfo.defaultPlanId, new ResultHandler<CPBaiTiaoPlaneAmountInfo>() {

            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onSuccess(CPBaiTiaoPlaneAmountInfo data, String businessMessage) {
                // A response without plans is handled as failure type 1, which shows the message
                // and clears the coupon state.
                if (data == null || data.planInfo == null || ListUtil.isEmpty(data.planInfo.planList)) {
                    onFailure(1, businessMessage);
                } else {

                    // Saves the previous amount info before overwriting it, so onBackPressed can
                    // restore it.
                    mTempCPBaiTiaoPlaneAmountInfo = mPayData.mPayViewData.baiTiaoPlaneAmountInfo;
                    mHasTempAmountInfo = true;
                    mPayData.mPayViewData.baiTiaoPlaneAmountInfo = data;
                    // Example: current default plan "3" and returned default "6" means the coupon
                    // changes the plan, so FenQiFragment opens with the coupon kept in
                    // selectCouponId; equal ids apply the result directly.
                    if (!mPayData.getCurPayChannel().planInfo.defaultPlanId.equals(data.planInfo.defaultPlanId)) {
                        mPayData.mPayViewData.isFullFenQi = false;
                        mPayData.mPayViewData.selectCouponId = couponOptionItem.pid;
                        mActivity.startFragment(new FenQiFragment());
                    } else {
                        mPayData.mPayViewData.isFullFenQi = true;
                        mPayData.mPayViewData.selectCouponId = "";
                        if (mPayData.getCurPayChannel().couponInfo != null) {
                            // The chosen pid, including the placeholder pid for no coupon, becomes
                            // the channel's default coupon.
                            mPayData.getCurPayChannel().couponInfo.defaultCouponId = couponOptionItem.pid;
                        }
                        mPayData.getCurPayChannel().planInfo = data.planInfo;
                        mActivity.backToFragment();
                    }
                    // Redraws rows; the check mark still comes from what the adapter read at
                    // construction.
                    if (mCouponAdapter != null) {
                        mCouponAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            protected void onFailure(int failureType, String businessMessage) {
                AutoBurier.onEvent("1280");
                CPToast.makeText(businessMessage).show();
                // A failure turns coupon use back on even when the user was declining, and drops
                // the selected coupon and the amount info.
                if (!mPayData.mPayViewData.isUseCoupon) {
                    mPayData.mPayViewData.isUseCoupon = true;
                }
                mPayData.mPayViewData.selectCouponId = "";
                mPayData.mPayViewData.baiTiaoPlaneAmountInfo = null;
            }

            @Override
            protected void onFinish() {
                // Hides the progress shown in onStart.
                mActivity.dismissProgress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment comes back to the front, for example after returning
        // from FenQiFragment.
        if (mCouponAdapter != null) {
            mCouponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (mPayData != null && mPayData.mPayViewData != null && mHasTempAmountInfo) {
            // Restores the amount info saved before the last successful request. Without such a
            // request the amount info is left as it is.
            mPayData.mPayViewData.baiTiaoPlaneAmountInfo = mTempCPBaiTiaoPlaneAmountInfo;
        }
        return super.onBackPressed();
    }
}
