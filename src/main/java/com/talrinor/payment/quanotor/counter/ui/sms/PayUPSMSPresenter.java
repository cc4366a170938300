/*
 * Sets up the upstream-SMS page from the send-SMS response. Its description becomes the page's
 * instructions, and its button text, or a default string, labels the confirm button.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 上行短信（银联卡需要用户用手机发送短信激活）页面的presenter：页面显示服务端给出的发送说明，
 * 用户发送短信后点击按钮，不带验证码确认支付
 */
public class PayUPSMSPresenter extends PaySMSPresenter {

    public PayUPSMSPresenter(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel model) {
        super(view, payData, model);
    }

    @Override
    public void start() {
        super.start();
        // When the model comes from getSMSModel, the response is never null, because an empty one
        // is substituted, so only its fields are checked.
        CPPayResponse response = mSmsModel.getResponse();
        // The server's description says what to send and where; its button text names the next
        // step.
        if (!TextUtils.isEmpty(response.description)) {
            // An empty description leaves the fragment's layout text in place.
            mView.initSMSWidget(response.description);
        }
        if (!TextUtils.isEmpty(response.buttonContent)) {
            mView.setSureButtonText(response.buttonContent);
        } else {
            mView.setSureButtonText(mView.getStringResources(R.string.jdpay_up_sms_btn_txt));
        }
    }
}
