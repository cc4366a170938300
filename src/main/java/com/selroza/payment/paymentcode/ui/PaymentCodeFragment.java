/*
 * Builds the payment-code screen in code rather than from a layout: a bar code image, the code as
 * text, a QR image, the channel label and two buttons, stacked vertically. All data lives in the
 * hosting PaymentCodeActivity's paymentData. refreshCode reads paymentCodeInfo from it, writes the
 * shown code back as resultSeed, sets resultPending, and asks QRCode for both images
 * asynchronously. Clicks delegate to the host activity, and do nothing when the fragment sits in
 * any other activity. Redraws happen once the view is created and whenever message 1002 or 1004
 * reaches fragmentHandler.
 */
package com.selroza.payment.paymentcode.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.QRCode;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.core.ui.CPFragment;

/**
 * 付款码：展示条形码、二维码和当前支付渠道，可更换支付渠道、添加银行卡、关闭付款码
 */
public class PaymentCodeFragment extends CPFragment {

    /**
     * 回到页面时刷新
     */
    static final int MSG_RESUME_REFRESH = 1002;

    /**
     * 付款码信息已更新
     */
    static final int MSG_INFO_UPDATED = 1004;

    /**
     * Width and height in pixels, passed as both sides to createPaymentQRCode.
     */
    private static final int QR_CODE_SIZE = 600;

    private TextView codeText;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private TextView channelText;

    /**
     * 接收页面的刷新消息（1002、1004），在主线程刷新付款码
     */
    final Handler fragmentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both codes lead to the same redraw; any other code is ignored.
            if (msg.what == MSG_RESUME_REFRESH || msg.what == MSG_INFO_UPDATED) {
                refreshCode();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32 px; used for the root padding and
        // the channel label's vertical padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        barCodeImage = new ImageView(inflater.getContext());
        barCodeImage.setAdjustViewBounds(true);
        root.addView(barCodeImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        codeText = new TextView(inflater.getContext());
        codeText.setGravity(Gravity.CENTER);
        root.addView(codeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        qrCodeImage = new ImageView(inflater.getContext());
        qrCodeImage.setAdjustViewBounds(true);
        // WRAP_CONTENT on both sides keeps the QR image at the bitmap's own size instead of
        // stretching it to the row width.
        root.addView(qrCodeImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        channelText = new TextView(inflater.getContext());
        channelText.setGravity(Gravity.CENTER);
        channelText.setPadding(0, padding, 0, padding);
        channelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentCodeActivity activity = host();
                if (activity != null) {
                    // Tapping the channel label asks the host to load the card list so the payment
                    // channel can be changed.
                    activity.loadCardList(false);
                }
            }
        });
        root.addView(channelText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button bindCardButton = new Button(inflater.getContext());
        bindCardButton.setText("添加银行卡");
        bindCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentCodeActivity activity = host();
                if (activity != null) {
                    activity.bindCard(true);
                }
            }
        });
        root.addView(bindCardButton);

        Button closeButton = new Button(inflater.getContext());
        closeButton.setText("关闭付款码");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentCodeActivity activity = host();
                if (activity != null) {
                    activity.closePaymentCode2();
                }
            }
        });
        root.addView(closeButton);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drawing waits for this point because refreshCode returns early while codeText is still
        // null.
        refreshCode();
    }

    private PaymentCodeActivity host() {
        // Null when the fragment is detached or hosted by another activity type; every caller
        // checks for it.
        return getActivity() instanceof PaymentCodeActivity ? (PaymentCodeActivity) getActivity() : null;
    }

    /**
     * 按页面数据中的付款码信息重画付款码，并把展示的码记为查询支付结果用的码，开始定时查询它的支付结果
     */
    void refreshCode() {
        PaymentCodeActivity activity = host();
        if (activity == null || codeText == null) {
            return;
        }
        PaymentcodeInfo info = activity.paymentData.paymentCodeInfo;
        // Falls back to "选择付款方式" when there is no info, no channel or an empty channel name.
        channelText.setText(info != null && info.payChannel != null && !TextUtils.isEmpty(info.payChannel.channelName)
                ? info.payChannel.channelName : "选择付款方式");
        final String code = info == null ? null : info.payCode;
        // With no code, the error text is shown and both images are cleared; resultSeed and
        // resultPending are left as they were.
        if (TextUtils.isEmpty(code)) {
            codeText.setText(R.string.qrcode_create_error);
            barCodeImage.setImageDrawable(null);
            qrCodeImage.setImageDrawable(null);
            return;
        }
        // The seed and pending flag are set before the images are requested, so result queries use
        // the code now on screen.
        activity.paymentData.resultSeed = code;
        activity.resultPending = true;
        codeText.setText(code);
        QRCode.getBarCode(code, new ResultNotifier<Bitmap>() {
            @Override
            public void notifySuccess(Bitmap data, String message) {
                // An image can arrive after a newer refresh. Comparing against the current text
                // drops stale bitmaps. For example, A is requested, then B is shown; A's bitmap
                // arrives, the text reads B, and it is ignored.
                if (code.equals(codeText.getText().toString())) {
                    barCodeImage.setImageBitmap(data);
                }
            }
        });
        QRCode.createPaymentQRCode(code, QR_CODE_SIZE, QR_CODE_SIZE, new ResultNotifier<Bitmap>() {
            @Override
            public void notifySuccess(Bitmap data, String message) {
                if (code.equals(codeText.getText().toString())) {
                    qrCodeImage.setImageBitmap(data);
                }
            }
        });
    }
}
