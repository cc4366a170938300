/*
 * Builds a scrolling list of pay channels from the host's PaymentCodeUIData and routes each tap by
 * the kind of channel. The add-card entry opens card binding with the session token pair from
 * CommenNetParam. A usable channel is sent to the server as the code's pay method, and only when
 * that succeeds does the hosting PayChannelActivity receive the choice and close. Taps act only
 * inside PayChannelActivity.
 */
package com.selroza.payment.paymentcode.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.entity.CardsInfo;
import com.selroza.payment.paymentcode.entity.PayChannel;
import com.selroza.payment.paymentcode.entity.SeedEncodeInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;

/**
 * 支付渠道列表：选中可用渠道后设为付款码的支付方式并返回；“添加银行卡”进入绑卡
 */
public class BackToFragmentCallback extends CPFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);

        // Any other UI data type, or none at all, leaves cardsInfo null and the list empty.
        CardsInfo cardsInfo = mUIData instanceof PaymentCodeUIData ? ((PaymentCodeUIData) mUIData).cardsInfo : null;
        // 16 dp converted to whole pixels; for example, 40 px at density 2.5.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        if (cardsInfo != null && cardsInfo.payChannelList != null) {
            for (final PayChannel channel : cardsInfo.payChannelList) {
                TextView item = new TextView(inflater.getContext());
                item.setPadding(padding, padding, padding, padding);
                item.setText(TextUtils.isEmpty(channel.channelDesc) ? channel.channelName
                        : channel.channelName + "  " + channel.channelDesc);
                // Unusable channels appear disabled, but the add-card entry stays tappable
                // whatever its canUse value.
                item.setEnabled(channel.canUse || channel.isAddCard());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChannelClick(channel);
                    }
                });
                list.addView(item);
            }
        }
        return scrollView;
    }

    private void onChannelClick(final PayChannel channel) {
        // Both branches need PayChannelActivity; under any other host a tap does nothing.
        if (!(getActivity() instanceof PayChannelActivity)) {
            return;
        }
        final PayChannelActivity activity = (PayChannelActivity) getActivity();
        // Tested before canUse, so the add-card entry goes through even when canUse is false.
        if (channel.isAddCard()) {
            JDPBindCardParam param = new JDPBindCardParam();
            param.bizTokenKey = CommenNetParam.bizTokenKey;
            param.token = CommenNetParam.token;
            JDPay.bindCard(activity, param);
            return;
        }
        if (!channel.canUse) {
            return;
        }
        // The page closes only in notifySuccess, so if the server refuses the method the list
        // stays open under ToastErrorCallback's error handling.
        new PaymentCodeModel(activity).setPayMethod_1(JDPayCode.mJDPayCodeParam.token, channel, new ToastErrorCallback<SeedEncodeInfo>() {
            @Override
            public void notifySuccess(SeedEncodeInfo data, String message) {
                activity.onPayChannelSelected(channel.channelId, channel);
                activity.finish();
            }
        });
    }
}
