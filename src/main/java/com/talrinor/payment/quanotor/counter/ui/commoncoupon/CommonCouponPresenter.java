/*
 * Drives the coupon screen. start fills the title bar and passes the current pay channel's
 * coupons, with the default one ticked, to the View. Picking a usable coupon writes its pid as the
 * channel's default coupon id and goes back. The title's right button instead asks the server
 * through CounterModel for the disuse coupon, stores it on PayInfoModel and goes back. The View,
 * PayData and PayInfoModel are fixed at construction and shared by every callback.
 */
package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branorio.bury.BuryAdapter;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponResult;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

public class CommonCouponPresenter implements CommonCouponContract.Presenter {
    final CommonCouponContract.View mCommonCouponView;

    final PayData mPayData;

    final PayInfoModel mPayInfoModel;

    public CommonCouponPresenter(@NonNull CommonCouponContract.View billView, @NonNull PayData uiData,
            @NonNull PayInfoModel payInfoModel) {
        mCommonCouponView = billView;
        mPayData = uiData;
        mPayInfoModel = payInfoModel;
        // Links the view back to this presenter, so creating the presenter is enough to wire both
        // sides.
        mCommonCouponView.setPresenter(this);
    }

    @Override
    public void setNotUseCouponNow() {
        CPPayChannel cpPayChannel = mPayInfoModel.getCurPayChannel();
        // Sends the fixed "JDPCOUPONDISUSE" id as the coupon id; the channel's default id is
        // switched to it only after a successful response.
        queryCommonCouponList(cpPayChannel.token,cpPayChannel.id,"JDPCOUPONDISUSE");
    }

    @Override
    public void start() {
        initTitleInfo();
        loadCommonCouponList();
    }

    @Override
    public void selectCommonCoupon(CommonChannelCoupon coupon) {
        // Taps on coupons that cannot be used are ignored, so the screen stays open and the
        // default is unchanged.
        if(coupon.isCanUse()){
            CPPayChannel curPayChannel = mPayInfoModel.getCurPayChannel();
            if (!TextUtils.isEmpty(curPayChannel.desc)){
                AutoBurier.onEvent(BuryAdapter.getCombinCouponDescOnClick(curPayChannel.desc));
            }
            // The chosen pid becomes the channel's default coupon, which the adapter compares
            // against to tick that row.
            curPayChannel.getDiscountOffInfo().setDefaultCouponId(coupon.getPid());
            mCommonCouponView.goBack();
        }
    }


    @Override
    public void loadCommonCouponList() {
        // The default coupon is ticked; the "not use" id names no coupon of the list.
        CPPayChannel cpPayChannel = mPayInfoModel.getCurPayChannel();
        // A missing channel or missing discount info leads to no View call, so the list is left as
        // it was.
        CommonCouponInfo couponInfo = cpPayChannel == null ? null : cpPayChannel.getDiscountOffInfo();
        if (couponInfo != null) {
            CommonChannelCoupon selectCoupon = couponInfo.getDefaultCommonCoupon();
            mCommonCouponView.showCommonCoupon(couponInfo.getCouponList(), selectCoupon == null ? null : selectCoupon.getPid());
        }
    }


    @Override
    public void initTitleInfo() {
        mCommonCouponView.showCommonCouponTitleBar();
    }

    @Override
    public void cancelSelect() {
        mCommonCouponView.cancelSelect();
    }

    /**
     * Sends the token, channel id and coupon id with PayData's order pay param; the handler below
     * shows progress, applies the result and reports failures on this view.
     */
    private void queryCommonCouponList(String token, String channelId, String couponId ) {

        CounterModel couponBusiness = new CounterModel(mCommonCouponView.getActivityContext());
        couponBusiness.getCommonCouponList(token,channelId, couponId, mPayData.getOrderPayParam(), new ResultHandler<CommonCouponResult>() {

            @Override
            protected boolean onStart() {
                // The start result is whatever the view's showUiNetProgress returns.
                return mCommonCouponView.showUiNetProgress(null);
            }

            @Override
            protected void onSuccess(CommonCouponResult result, String msg) {
                // Does nothing when the fragment was detached while the request ran.
                if (mCommonCouponView.isViewAdded()) {
                    // A null result or an empty coupon list goes to onFailure with code 1, so msg
                    // is shown as a toast and the screen stays open.
                    if (result == null || ListUtil.isEmpty(result.getCommonCouponList())) {
                        onFailure(1, msg);
                        return;
                    }
                    // Marks the channel as not using a coupon, then keeps the first returned
                    // coupon as the not-use-now entry; only index 0 is read.
                    mPayInfoModel.getCurPayChannel().getDiscountOffInfo().setDefaultCouponId("JDPCOUPONDISUSE");
                    CommonChannelCoupon coupon = result.getCommonCouponList().get(0);
                    mPayInfoModel.setNotUseNowCommonCoupon(coupon);
                    mCommonCouponView.goBack();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Shows the message as a toast after the base handling runs.
                CPToast.makeText(msg).show();

            }

            @Override
            protected void onFinish() {
                // Hides the progress only while the fragment is attached, matching the guard in
                // onSuccess.
                if (mCommonCouponView.isViewAdded()) {
                    mCommonCouponView.dismissUiNetProgress();
                }
            }
        });
    }
}
