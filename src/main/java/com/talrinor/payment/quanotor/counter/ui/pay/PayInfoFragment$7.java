/*
 * Handles a tap on the pay info confirm control. It logs events, then copies the current channel's
 * default installment plan and coupon into the pay info's extra info. After that it either starts
 * payment or opens a check page. The fragment's isLaunched flag is set before each launch attempt
 * and cleared after it within the same call. If that flag is already true on entry, only the
 * extra-info setup and the check-page test run. When the pay data has no counter processor, only
 * the first event is logged.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.TextUtils;
import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;

class PayInfoFragment$7
implements View.OnClickListener {
    final PayInfoFragment this$0;

    PayInfoFragment$7(PayInfoFragment payInfoFragment) {
        this.this$0 = payInfoFragment;
    }

    public void onClick(View view) {
        AutoBurier.onEvent("0020");
        if (this.this$0.mPayData.counterProcessor != null) {
            if (this.this$0.mPayData.isAddNewCard()) {
                AutoBurier.onEvent("0190");
            } else {
                AutoBurier.onEvent("1610");
            }
            CPPayChannel curPayChannel = this.this$0.mPayData.getCurPayChannel();
            // Without plan info, the coupon id, plan id and plan pay info are all set to empty
            // strings, so no earlier values remain.
            if (curPayChannel.planInfo != null) {
                // The plan found by the default plan id supplies both planId and planPayInfo. If
                // no plan matches, the previous values stay as they were.
                ChannelInstallment channelInstallment = curPayChannel.getChannelInstallment(curPayChannel.planInfo.defaultPlanId);
                if (channelInstallment != null) {
                    this.this$0.mPayData.getPayInfo().extraInfo.planId = channelInstallment.pid;
                    this.this$0.mPayData.getPayInfo().extraInfo.planPayInfo = channelInstallment.planPayInfo;
                }
                // Coupon use needs a non-empty default coupon id. For example, couponInfo present
                // with defaultCouponId "" gives useCoupon false and couponId "".
                boolean useCoupon = curPayChannel.couponInfo != null && !TextUtils.isEmpty(curPayChannel.couponInfo.defaultCouponId);
                this.this$0.mPayViewData.isUseCoupon = useCoupon;
                if (this.this$0.mPayViewData.isUseCoupon) {
                    this.this$0.mPayData.getPayInfo().extraInfo.couponId = curPayChannel.couponInfo.defaultCouponId;
                } else {
                    this.this$0.mPayData.getPayInfo().extraInfo.couponId = "";
                }
            } else {
                this.this$0.mPayData.getPayInfo().extraInfo.couponId = "";
                this.this$0.mPayData.getPayInfo().extraInfo.planId = "";
                this.this$0.mPayData.getPayInfo().extraInfo.planPayInfo = "";
            }
            // Runs on both branches, after the plan and coupon fields have been set.
            this.setCommonCouponPayInfo(curPayChannel);
            if (!this.this$0.isLaunched) {
                this.this$0.isLaunched = true;
                // A recommended way of "smallfree" pays at once and returns, skipping the check
                // page. The confirm button is disabled and isLaunched is cleared again before
                // returning.
                if (curPayChannel != null && !TextUtils.isEmpty(curPayChannel.commendPayWay)) {
                    if ("smallfree".equals(curPayChannel.commendPayWay)) {
                        if (curPayChannel.needTdSigned) {
                            this.this$0.mPayInfoView.mSureBtn.setEnabled(false);
                            this.this$0.getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
                            this.this$0.isLaunched = false;
                            return;
                        }
                        this.this$0.mPayInfoView.mSureBtn.setEnabled(false);
                        this.this$0.pay("");
                        this.this$0.isLaunched = false;
                        return;
                    }
                }
                // Cleared so the branch below can launch. It is still true there only when it was
                // already true on entry.
                this.this$0.isLaunched = false;
            }
            // A check page replaces payment when the bank card info or the password needs
            // checking. Otherwise payment starts as in the smallfree case, using the
            // security-string request when needTdSigned is set.
            if (this.needCheck(curPayChannel)) {
                this.this$0.mActivity.startFragment(new PayCheckFragment());
            } else if (!this.this$0.isLaunched) {
                this.this$0.mPayInfoView.mSureBtn.setEnabled(false);
                this.this$0.isLaunched = true;
                if (curPayChannel != null && curPayChannel.needTdSigned) {
                    this.this$0.getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
                } else {
                    this.this$0.pay("");
                }
                this.this$0.isLaunched = false;
            }
        }
    }

    /**
     * Sets the common coupon pay info from the channel's discount-off info. It uses the default
     * coupon's pay info, or the view data's not-use-now coupon's pay info when isDoNotUseNow is
     * set. It is set to empty when there is no coupon label or no available default id. A null
     * channel leaves it unchanged.
     */
    private void setCommonCouponPayInfo(CPPayChannel channel) {
        if (channel != null) {
            if (channel.hasDiscountOffInfo() && channel.getDiscountOffInfo().hasCouponLabel()) {
                CommonCouponInfo discountOffInfo = channel.getDiscountOffInfo();
                if (discountOffInfo.hasAvailableDefaultCouponId()) {
                    if (!discountOffInfo.isDoNotUseNow()) {
                        this.this$0.mPayData.getPayInfo().extraInfo.setCouponPayInfo(discountOffInfo.getDefaultCouponPayInfo());
                    } else {
                        this.this$0.mPayData.getPayInfo().extraInfo.setCouponPayInfo(this.this$0.mPayViewData.getNotUseNowCommonCoupon().getCouponPayInfo());
                    }
                } else {
                    this.this$0.mPayData.getPayInfo().extraInfo.setCouponPayInfo("");
                }
            } else {
                this.this$0.mPayData.getPayInfo().extraInfo.setCouponPayInfo("");
            }
        }
    }

    /**
     * True for a non-null channel whose bank card info needs checking according to the pay data,
     * or whose needCheckPwd is set. The bank card test is made first.
     */
    private boolean needCheck(CPPayChannel channel) {
        if (channel == null) {
            return false;
        }
        if (this.this$0.mPayData.needCheckBankCardInfo(channel.bankCardInfo)) {
            return true;
        }
        return channel.needCheckPwd;
    }
}
