/*
 * One callback serving two hosts, chosen by which constructor ran, so exactly one of the two
 * activity fields is set. From the payment-code page, a loaded card list opens the channel page
 * with the list as extra BANKINFO. On the channel page, it stores the list and shows the channel
 * fragment.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Intent;

import com.selroza.payment.paymentcode.entity.CardsInfo;

/**
 * 支付渠道列表的回调。付款码页面：打开支付渠道页（request 1504）；支付渠道页：展示列表
 */
class CardListCallback extends ToastErrorCallback<CardsInfo> {

    private PaymentCodeActivity paymentCodeActivity;

    private PayChannelActivity payChannelActivity;

    CardListCallback(PaymentCodeActivity activity) {
        paymentCodeActivity = activity;
    }

    CardListCallback(PayChannelActivity activity) {
        payChannelActivity = activity;
    }

    @Override
    public void notifySuccess(CardsInfo data, String message) {
        if (paymentCodeActivity != null) {
            Intent intent = new Intent(paymentCodeActivity, PayChannelActivity.class);
            intent.putExtra("BANKINFO", data);
            paymentCodeActivity.startActivityForResult(intent, 1504);
        } else if (!payChannelActivity.isFinishing()) {
            payChannelActivity.payChannelData.cardsInfo = data;
            // Created only when absent, so later loads reuse the same fragment instance.
            if (payChannelActivity.payChannelFragment == null) {
                payChannelActivity.payChannelFragment = new BackToFragmentCallback();
            }
            payChannelActivity.startFragment(payChannelActivity.payChannelFragment);
        }
    }

    @Override
    void onError(String message) {
        // The parent handles the message first. The channel page is then closed because it has
        // nothing to show, while the payment-code page stays open.
        super.onError(message);
        // 支付渠道页没有列表可显示
        if (payChannelActivity != null) {
            payChannelActivity.finish();
        }
    }
}
