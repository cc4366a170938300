/*
 * Reuses CombineInstallmentPresenter for the combined payment's commend channel by overriding only
 * getChannel; the full-installment and coupon handling are inherited unchanged.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentModel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 组合支付页补足渠道(commendChannel)的分期选择, as {@link CombineInstallmentPresenter}.
 */
public class CombineInstallmentPassivePresenter extends CombineInstallmentPresenter {

    public CombineInstallmentPassivePresenter(@NonNull InstallmentContract.View view, @NonNull PayData payData,
            @NonNull CombinePaymentModel model) {
        super(view, payData, model);
    }

    @Override
    CombineChannelInfo getChannel() {
        // A missing combination response gives null, and start then does nothing.
        return mPayData.combinationResponse == null ? null : mPayData.combinationResponse.getCommendChannel();
    }
}
