/*
 * Runs the coupon screen of a combined payment for the response's top channel: start takes
 * topChannel from PayData and, if present, shows the title bar and that channel's coupons.
 * Choosing a coupon, or choosing none, sets flags on the shared CombinePaymentModel. Coupons that
 * need the server go through getPlanInfo, whose reply either stores the coupon and new plan on the
 * channel and closes the screen, or opens an installment screen backed by
 * CombineInstallmentPresenter when the default plan changed. The amount info a reply replaces is
 * held so cancelSelect can restore it.
 */
package com.talrinor.payment.quanotor.counter.ui.coupon;

import android.util.Log;

import androidx.annotation.NonNull;

import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.Coupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentModel;
import com.talrinor.payment.quanotor.counter.ui.installment.CombineInstallmentPresenter;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.net.NetService;

public class CombineCouponPresenter implements CouponContract.Presenter {
    final CouponContract.View mCouponView;
    final PayData mPayData;
    /**
     * Model shared with the installment screen; the deprecated constructor leaves it null, which
     * is why cancelSelect checks it.
     */
    CombinePaymentModel mCombinePaymentModel;
    //当前支付拼单渠道
    CombineChannelInfo mCurPayChannel;
    /**
     * Previous amount info captured by saveTempAmountInfo; the boolean records that a capture
     * happened, because the captured value can itself be null.
     */
    private PlaneInfoResult mTempPlaneInfoResult;
    private boolean mHasTempPlaneInfo;

    @Deprecated
    public CombineCouponPresenter(@NonNull CouponContract.View view, @NonNull PayData payData) {
        this.mCouponView = view;
        this.mPayData = payData;
        mCouponView.setPresenter(this);
    }

    public CombineCouponPresenter(@NonNull CouponContract.View view, @NonNull PayData payData,@NonNull CombinePaymentModel combinObj) {
        this.mCouponView = view;
        this.mPayData = payData;
        this.mCombinePaymentModel = combinObj;
        // Binding at construction lets the view call back into this presenter from then on.
        mCouponView.setPresenter(this);
    }

    @Override
    public void setNotUseCouponNow() {
        BuryManager.getJPBury().onClick("PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_NOTUSED", CouponFragment.class);
        // Cleared before the request; onFailure sets it back to true when the request does not
        // succeed.
        mCombinePaymentModel.isUseCoupon = false;
        ChannelCoupon currentCoupon = new ChannelCoupon();
        // This fixed pid stands for no coupon in the plan request; canUse must be true or
        // getPlanInfo would return without a request.
        currentCoupon.pid = "JDPCOUPONDISUSE";
        currentCoupon.canUse = true;
        getPlanInfo(currentCoupon);
    }

    @Override
    public void start() {
        if (initDataSuccess()) {
            initTitleInfo();
            loadCouponList();
        }
    }

    /**
     * Unlike the recommended-channel variant, this uses topChannel; a false result means start
     * shows neither title nor list.
     */
    private boolean initDataSuccess() {
        if (mPayData == null) {
            return false;
        }

        mCurPayChannel = mPayData.combinationResponse.topChannel;
        if (null == mCurPayChannel) {
            return false;
        }
        return true;
    }

    @Override
    public void selectCoupon(ChannelCoupon channelCoupon) {
        BuryManager.getJPBury().onClick("PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CHOOSE", new Coupon(channelCoupon.pid, channelCoupon.info), CouponFragment.class);
        mCombinePaymentModel.isUseCoupon = true;
        // Only coupons flagged by isNeedAsk cost a request; any other coupon becomes the channel's
        // default coupon immediately and the screen goes back.
        if (channelCoupon.isNeedAsk()) {
            getPlanInfo(channelCoupon);
        } else {
            mCurPayChannel.getCouponInfo().defaultCouponId = channelCoupon.pid;
            mCouponView.goBack();
        }
    }

    @Override
    public void loadCouponList() {
        // Skipped when plan info or coupon info is missing; otherwise the coupon matching the
        // current default coupon id and default plan id is shown as selected.
        if(mCurPayChannel.planInfo != null && mCurPayChannel.getCouponInfo() != null ){
            ChannelCoupon currentCoupon = getSelectCoupon(mCurPayChannel.getCouponInfo().defaultCouponId, mCurPayChannel.planInfo.defaultPlanId);
            mCouponView.showCoupon(mCurPayChannel.getCouponInfo().couponList, currentCoupon);
        }

    }


    private ChannelCoupon getSelectCoupon(String couponId, String defaultPlanId) {
        return mCurPayChannel.getChannelCoupon(couponId,defaultPlanId);
    }

    @Override
    public void initTitleInfo() {
        mCouponView.showCouponTitleBar();
    }

    @Override
    public void cancelSelect() {
        // Restores the amount info from before the latest successful reply; the flag is never
        // cleared, so repeated cancels restore the same saved value until another reply saves a
        // newer one.
        if (null != mCombinePaymentModel && mHasTempPlaneInfo){
            mCombinePaymentModel.baiTiaoPlaneAmountInfo = mTempPlaneInfoResult;
        }
    }

    @Override
    public void onDestroy() {
        BuryManager.getJPBury().onClick("PAY_COMBINATION_WHITEBAR__DISCOUNT_PAGE_CLOSE", CouponFragment.class);
    }

    private void getPlanInfo(final ChannelCoupon channelCoupon){
        // No request is made for a null or unusable coupon.
        if (channelCoupon == null || !channelCoupon.canUse){
            return;
        }

        // The channel's present default plan id is sent so the reply's default plan can be
        // compared with it.
        NetService.getInstance().getPlanInfo(mCurPayChannel.token, mPayData.getOrderPayParam(), channelCoupon.pid, channelCoupon.couponPayInfo,
                mCurPayChannel.planInfo.defaultPlanId, new DataCallback<PlaneInfoResult>() {
                    @Override
                    public boolean onStart() {
                        return mCouponView.showUINetProgress(null);
                    }

                    @Override
                    public void onSuccess(PlaneInfoResult data, String msg) {
                        // Ignores replies that arrive after the view was detached.
                        if(!mCouponView.isViewAdded()){
                            return;
                        }
                        if(null != data && !data.isPlanInfoEmpty()){
                            saveTempAmountInfo();
                            mCombinePaymentModel.baiTiaoPlaneAmountInfo = data;
                            // Example: a channel default "12" and a reply default "24" differ, so
                            // isFullFenQi becomes false and the pid waits in selectCouponId for
                            // the installment screen; matching ids instead write the coupon and
                            // the reply's plan into the channel and go back.
                            if (!mCurPayChannel.planInfo.defaultPlanId.equals(data.planInfo.defaultPlanId)){//defaultPlanId不一致，进入分期再次选择
                                Log.d("优惠券选择页面", "返回默认分期id和组合支付接口下发默认分期不一致，重新选择分期");
                                mCombinePaymentModel.isFullFenQi = false;
                                mCombinePaymentModel.selectCouponId = channelCoupon.pid;
                               InstallmentFragment combinInstallmentFragment = InstallmentFragment.newInstance();
                               // The installment presenter gets the same PayData and model, so its
                               // selection continues from this state.
                               new CombineInstallmentPresenter(combinInstallmentFragment,mPayData,mCombinePaymentModel);
                               mCouponView.getActivityContext().startFragment(combinInstallmentFragment);
                            }else{//defaultPlanId一致
                                mCombinePaymentModel.isFullFenQi = true;
                                mCombinePaymentModel.selectCouponId = "";
                                mCurPayChannel.getCouponInfo().defaultCouponId = channelCoupon.pid;
                                mCurPayChannel.planInfo = data.planInfo;
                                mCouponView.goBack();
                            }
                            // Runs in both branches so the coupon list redraws after the model or
                            // channel changed.
                            mCouponView.notifyDataSetChanged();

                        }else{
                            // Null or empty plan info goes down the failure path with code 1.
                            onFailure(1, msg);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        SDKToast.show(msg);
                        // After a failure coupons count as used again, and the pending coupon id
                        // and amount info are cleared.
                        if(!mCombinePaymentModel.isUseCoupon){
                            mCombinePaymentModel.isUseCoupon = true;
                        }
                        mCombinePaymentModel.selectCouponId = "";
                        mCombinePaymentModel.baiTiaoPlaneAmountInfo = null;
                    }

                    @Override
                    public void onFinish() {
                        mCouponView.dismissUINetProgress();
                    }
                });
    }
    /**
     * Called only after a non-empty reply, just before the model's amount info is replaced.
     */
    final void saveTempAmountInfo(){
        mTempPlaneInfoResult = mCombinePaymentModel.baiTiaoPlaneAmountInfo;
        mHasTempPlaneInfo = true;
    }
}
