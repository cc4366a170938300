/*
 * Add-card page presenter for the quick pay flow: card-bin recognition uses the token from the
 * quick-pay query response and the pay info's channel id rather than PayData. Pressing back
 * cancels the whole pay, and the page event comes from the model's page description when there is
 * one.
 */
package com.talrinor.payment.quanotor.counter.ui.cardoptimize;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.ui.card.CardContract;
import com.talrinor.payment.quanotor.counter.ui.card.CardPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 白条极速支付添加银行卡：用白条查询的token识别卡号，补全信息后用白条渠道支付
 */
public class CardOptimizeBtQuickPresenter extends CardPresenter {

    /**
     * The same object as the model passed to super, kept with its own type for the quick-pay
     * accessors.
     */
    private final CardOptimizeModel mOptimizeModel;

    public CardOptimizeBtQuickPresenter(@NonNull CardContract.View view, @NonNull PayData payData, @NonNull CardOptimizeModel model) {
        super(view, payData, model);
        mOptimizeModel = model;
    }

    @Override
    public void getCardInfoByCardNum(@NonNull String cardNo, @NonNull String name) {
        recognizeCardBin(cardNo, name, mOptimizeModel.getResponse().getToken(),
                mOptimizeModel.getPayInfo().getPayChannel().id);
    }

    /**
     * 本页面是白条极速支付的第一个页面：返回即取消支付
     */
    @Override
    public boolean onBackPressed() {
        // The cancel status is set before payStatusFinish reports the end of the pay; true is
        // returned even when the activity is not a CounterActivity.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        if (mActivity instanceof CounterActivity) {
            ((CounterActivity) mActivity).payStatusFinish(null, null);
        }
        return true;
    }

    @Override
    public void buryPage() {
        // A null or empty description falls back to the parent's page event.
        if (!TextUtils.isEmpty(mOptimizeModel.getPageDesc())) {
            AutoBurier.onEvent(mOptimizeModel.getPageDesc());
        } else {
            super.buryPage();
        }
    }
}
