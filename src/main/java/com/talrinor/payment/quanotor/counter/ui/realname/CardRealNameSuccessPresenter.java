package com.talrinor.payment.quanotor.counter.ui.realname;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

/**
 * 实名认证成功页：显示认证的实名；有引导设置时“完成”交回支付结果，否则直接结束
 */
public class CardRealNameSuccessPresenter implements CardRealNameSuccessContract.Presenter {

    private final CardRealNameSuccessContract.View mView;
    private final PayData mPayData;

    public CardRealNameSuccessPresenter(@NonNull CardRealNameSuccessContract.View view, @NonNull PayData payData) {
        mView = view;
        mPayData = payData;
        mView.setPresenter(this);
    }

    private DisplayData getDisplayData() {
        return mPayData.mPayResponse == null ? null : mPayData.mPayResponse.displayData;
    }

    /**
     * 支付结果里有引导设置的按钮文字（且不需要单独的成功页）
     */
    private boolean hasSetGuide() {
        DisplayData displayData = getDisplayData();
        return displayData != null && displayData.paySetInfo != null && !TextUtils.isEmpty(displayData.paySetInfo.buttonText)
                && !displayData.needSucPage;
    }

    @Override
    public void start() {
        AutoBurier.onEvent("1400");
        mView.initTitleBar();
        DisplayData displayData = getDisplayData();
        if (displayData == null || mView.getActivityContext() == null) {
            return;
        }
        mView.showResultTitle(displayData.payResultTitle);
        if (!TextUtils.isEmpty(displayData.authDesc) && !TextUtils.isEmpty(displayData.authName)) {
            String realName = DesUtil.decrypt(displayData.authName, "DES_KEY_PLACEHOLDER");
            mPayData.mAuthName = realName;
            mPayData.mRealNameStatus = "REAL_NAME_SUCCESS";
            mView.showAuthName(displayData.authDesc + realName);
        } else {
            mView.showAuthName(null);
        }
        mView.showNextButton(hasSetGuide() ? displayData.paySetInfo.buttonText
                : mView.getActivityContext().getString(R.string.jdpay_counter_known));
        if (mPayData.isPayBottomDescNonEmpty()) {
            mView.showBottomBrand(mPayData.getPayConfig().getNewBottomDesc());
        }
    }

    @Override
    public void onNext() {
        if (!(mView.getActivityContext() instanceof CounterActivity)) {
            return;
        }
        CounterActivity activity = (CounterActivity) mView.getActivityContext();
        if (hasSetGuide()) {
            AutoBurier.onEvent("1420");
            activity.finishPay(mPayData.mPayResponse);
        } else {
            AutoBurier.onEvent("1410");
            activity.finish();
        }
    }

    @Override
    public void onBack() {
        if (mView.getActivityContext() != null) {
            mView.getActivityContext().finish();
        }
    }
}
