/*
 * Runs the coupon choice for the channel that start takes from the shared PayInfoModel. A tap on a
 * coupon that needs no new plan only records its id on the channel and goes back. A coupon that
 * needs asking, or the no-coupon choice, is sent to NetService for a plan info, which replaces the
 * model's baiTiaoPlaneAmountInfo; the earlier value is kept so that cancelSelect can put it back.
 * If the returned default plan id differs from the channel's, the model leaves full installment
 * mode and an InstallmentFragment with its own presenter is started. Otherwise the coupon and the
 * plan are written to the channel and the page closes.
 */
package com.talrinor.payment.quanotor.counter.ui.coupon;

import androidx.annotation.NonNull;

import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayCouponContainer;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.net.NetService;

import java.util.List;

/**
 * 支付信息页的白条优惠券选择: works on the current channel of the pay page's model. A coupon that
 * needs it (needAsk), or "no coupon", is sent to the server for the plan that goes with it; when
 * that plan's default differs from the channel's, the installment page opens to choose again.
 */
public class CouponPresenter implements CouponContract.Presenter {

    /**
     * The coupon id that stands for paying without coupon.
     */
    private static final String COUPON_DISUSE = "JDPCOUPONDISUSE";

    final CouponContract.View mCouponView;

    final PayData mPayData;

    final PayInfoModel mPayInfoModel;

    /**
     * Set by start. When it is null, start stops early, and selectCoupon and setNotUseCouponNow do
     * nothing; loadCouponList relies on start having set it.
     */
    CPPayChannel mCurPayChannel;

    /**
     * The model's plan info as it was before the last successful fetch, plus whether a value was
     * saved at all; cancelSelect restores it. Once set, the flag stays true for the life of the
     * presenter.
     */
    private PlaneInfoResult mTempPlaneInfoResult;
    private boolean mHasTempPlaneInfo;

    public CouponPresenter(@NonNull CouponContract.View view, @NonNull PayData payData, @NonNull PayInfoModel payInfoModel) {
        mCouponView = view;
        mPayData = payData;
        mPayInfoModel = payInfoModel;
        // The view must hold its presenter before the view calls start.
        mCouponView.setPresenter(this);
    }

    @Override
    public void start() {
        mCurPayChannel = mPayInfoModel.getCurPayChannel();
        if (mCurPayChannel == null) {
            return;
        }
        initTitleInfo();
        loadCouponList();
    }

    @Override
    public void initTitleInfo() {
        mCouponView.showCouponTitleBar();
    }

    /**
     * A list fetched for the channel (the pay page fetches it when the channel came without one)
     * becomes the channel's list.
     */
    @Override
    public void loadCouponList() {
        // Both parts are needed: the list is stored into couponInfo, and the selected coupon is
        // looked up from couponInfo.defaultCouponId together with planInfo.defaultPlanId.
        if (mCurPayChannel.couponInfo == null || mCurPayChannel.planInfo == null) {
            return;
        }
        List<ChannelCoupon> couponList = PayCouponContainer.getInstance().getCouponList(mCurPayChannel);
        mCurPayChannel.couponInfo.couponList = couponList;
        // When isUseCoupon is false, null is passed and no row is ticked, because the fragment
        // ticks a row only when the selected coupon's pid matches it.
        ChannelCoupon selected = mCurPayChannel.isUseCoupon
                ? mCurPayChannel.getChannelCoupon(mCurPayChannel.couponInfo.defaultCouponId, mCurPayChannel.planInfo.defaultPlanId)
                : null;
        mCouponView.showCoupon(couponList, selected);
    }

    @Override
    public void selectCoupon(ChannelCoupon channelCoupon) {
        // Unusable rows, and taps that come before start, are ignored. isUseCoupon is set to true
        // before any request, and onFailure also sets it to true.
        if (channelCoupon == null || !channelCoupon.canUse || mCurPayChannel == null) {
            return;
        }
        mCurPayChannel.isUseCoupon = true;
        if (channelCoupon.isNeedAsk()) {
            getPlanInfo(channelCoupon);
        } else {
            // A coupon that does not need asking changes only the channel's default coupon id; the
            // channel's plan stays as it is.
            mCurPayChannel.couponInfo.defaultCouponId = channelCoupon.pid;
            mCouponView.goBack();
        }
    }

    @Override
    public void setNotUseCouponNow() {
        if (mCurPayChannel == null) {
            return;
        }
        // isUseCoupon stays false while the request runs. onFailure sets it back to true, so a
        // failed no-coupon request leaves the coupon in use.
        mCurPayChannel.isUseCoupon = false;
        ChannelCoupon noCoupon = new ChannelCoupon();
        // This sentinel pid, with canUse set to true, is what the request sends to mean paying
        // without a coupon.
        noCoupon.pid = COUPON_DISUSE;
        noCoupon.canUse = true;
        getPlanInfo(noCoupon);
    }

    @Override
    public void cancelSelect() {
        // The restore happens only after at least one successful fetch. The saved value can itself
        // be null if the model had no plan info before.
        if (mHasTempPlaneInfo) {
            mPayInfoModel.baiTiaoPlaneAmountInfo = mTempPlaneInfoResult;
        }
    }

    @Override
    public void onDestroy() {
    }

    private void getPlanInfo(final ChannelCoupon channelCoupon) {
        // Without planInfo no request is sent and no progress is shown, but the caller has already
        // changed isUseCoupon.
        if (mCurPayChannel.planInfo == null) {
            return;
        }
        // The request carries the channel token, the order pay param, the coupon pid, its
        // couponPayInfo and the channel's current defaultPlanId.
        NetService.getInstance().getPlanInfo(mCurPayChannel.token, mPayData.getOrderPayParam(), channelCoupon.pid,
                channelCoupon.couponPayInfo, mCurPayChannel.planInfo.defaultPlanId, new DataCallback<PlaneInfoResult>() {
                    @Override
                    public boolean onStart() {
                        return mCouponView.showUINetProgress(null);
                    }

                    @Override
                    public void onSuccess(PlaneInfoResult data, String msg) {
                        // A reply that arrives after the page was removed changes nothing, not
                        // even the temporary plan info.
                        if (!mCouponView.isViewAdded()) {
                            return;
                        }
                        // A null or empty plan takes the failure path with code 1: msg is shown as
                        // a toast and the model's plan info is cleared.
                        if (data == null || data.isPlanInfoEmpty()) {
                            onFailure(1, msg);
                            return;
                        }
                        // The previous plan info is saved before it is replaced, so backing out
                        // with cancelSelect restores it.
                        mTempPlaneInfoResult = mPayInfoModel.baiTiaoPlaneAmountInfo;
                        mHasTempPlaneInfo = true;
                        mPayInfoModel.baiTiaoPlaneAmountInfo = data;
                        // Example: the channel's default plan is "3" and the returned one is "6",
                        // so the installment page opens with isFullFenQi false and selectCouponId
                        // set to the coupon pid, and the channel itself is not yet changed. When
                        // both are "3", the channel takes the coupon id and the new planInfo, and
                        // the page goes back.
                        if (!mCurPayChannel.planInfo.defaultPlanId.equals(data.planInfo.defaultPlanId)) {
                            // 默认分期变了: the plan is chosen again before the coupon applies
                            mPayInfoModel.isFullFenQi = false;
                            mPayInfoModel.selectCouponId = channelCoupon.pid;
                            InstallmentFragment installmentFragment = InstallmentFragment.newInstance();
                            new InstallmentPresenter(installmentFragment, mPayData, mPayInfoModel);
                            mCouponView.getActivityContext().startFragment(installmentFragment);
                        } else {
                            mPayInfoModel.isFullFenQi = true;
                            mPayInfoModel.selectCouponId = "";
                            mCurPayChannel.couponInfo.defaultCouponId = channelCoupon.pid;
                            mCurPayChannel.planInfo = data.planInfo;
                            mCouponView.goBack();
                        }
                        // Runs in both branches, so the list is redrawn.
                        mCouponView.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SDKToast.show(msg);
                        // On any failure, coupon use is reset to true and selectCouponId and the
                        // model's plan info are cleared, whichever call started the request; the
                        // saved temporary plan info is left as it was.
                        mCurPayChannel.isUseCoupon = true;
                        mPayInfoModel.selectCouponId = "";
                        mPayInfoModel.baiTiaoPlaneAmountInfo = null;
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure and closes the progress that onStart
                        // showed.
                        mCouponView.dismissUINetProgress();
                    }
                });
    }
}
