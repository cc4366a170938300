/*
 * Shows the screen that follows a successful card real-name check in the payment counter.
 * onCreateView casts mUIData to PayData and returns a null view when the data, its pay response or
 * the response's displayData is missing, so initView only runs when displayData is present.
 * initView fills the title bar, the next button, the result title and the decrypted authorised
 * name from displayData. It also writes that name and a success status back into the shared
 * PayData, and wires both buttons to either finishPay with the response or a plain finish of the
 * activity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class CardRealNameSuccessFragment extends CPFragment {

    private CPTitleBar mRealNameTitle;
    private CPTextView mRealNameTipsTxt;
    private CPTextView mRealNameAuthTxt;
    private CPButton mBtnNext;
    PayData mPayData;
    DisplayData disData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The event is logged on every creation, even when the view then comes back null.
        AutoBurier.onEvent("1400");
        View rootView = inflater.inflate(R.layout.jdpay_cardrealname_fragment, container, false);
        if (mUIData == null) {
            rootView = null;
        } else {
            mPayData = (PayData) mUIData;
            if (mPayData.mPayResponse == null || mPayData.mPayResponse.displayData == null) {
                rootView = null;
            } else {
                disData = mPayData.mPayResponse.displayData;
                initView(rootView);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        CPImageView imgView = (CPImageView) rootView.findViewById(R.id.jdpay_bottom_logo_imageview);
        // The bottom logo is loaded from the pay config's bottom description only when PayData
        // reports that description as non-empty.
        if (mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
            imgView.setImageUrl(mPayData.counterProcessor.getPayConfig().payBottomDesc);
        }
        mRealNameTitle = (CPTitleBar) rootView.findViewById(R.id.jdpay_real_name_success_title);
        mRealNameTitle.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_card_realname_success));
        // The back icon is hidden and the right button shows the finish text, so the screen is
        // left through that button, the next button or the back key.
        mRealNameTitle.getTitleLeftImg().setVisibility(View.GONE);
        mRealNameTitle.getTitleRightBtn().setVisibility(View.VISIBLE);
        mRealNameTitle.getTitleRightBtn().setText(mActivity.getResources().getString(R.string.finish));
        mRealNameTitle.getTitleRightBtn().setTextColor(mActivity.getResources().getColor(R.color.red));
        mActivity.setTitleBar(mRealNameTitle);

        mRealNameTipsTxt = (CPTextView) rootView.findViewById(R.id.jdpay_pay_realname_success_txt);
        mRealNameAuthTxt = (CPTextView) rootView.findViewById(R.id.jdpay_pay_realname_authname_txt);
        mBtnNext = (CPButton) rootView.findViewById(R.id.jdpay_real_name_btn_next);
        // The server's button text is shown only when paySetInfo has text and needSucPage is
        // false; otherwise the default label is used. The click handlers below do not check
        // needSucPage. With needSucPage true and button text present, the button shows the default
        // label yet still calls finishPay.
        if (disData.paySetInfo != null && !TextUtils.isEmpty(disData.paySetInfo.buttonText) && !disData.needSucPage) {
            mBtnNext.setText(disData.paySetInfo.buttonText + "");
        } else {
            mBtnNext.setText(mActivity.getResources().getString(R.string.jdpay_counter_known));
        }
        if (!TextUtils.isEmpty(disData.payResultTitle)) {
            mRealNameTipsTxt.setText(disData.payResultTitle + "");
            mRealNameTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mRealNameTipsTxt.setVisibility(View.GONE);
        }
        // Both authDesc and authName must be non-empty. authName is decrypted with DesUtil and
        // appended to authDesc, and the plain name and the success status are stored on PayData
        // for later steps that read it.
        if (!TextUtils.isEmpty(disData.authDesc) && !TextUtils.isEmpty(disData.authName)) {
            String realName = DesUtil.decrypt(disData.authName, "DES_KEY_PLACEHOLDER");
            mRealNameAuthTxt.setText(disData.authDesc + realName);
            mPayData.mAuthName = realName;
            mPayData.mRealNameStatus = "REAL_NAME_SUCCESS";
            mRealNameAuthTxt.setVisibility(View.VISIBLE);
        } else {
            mRealNameAuthTxt.setVisibility(View.GONE);
        }
        mRealNameTitle.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With server button text present, the pay response is handed back through
                // finishPay; otherwise the activity just closes.
                if (disData.paySetInfo != null && !TextUtils.isEmpty(disData.paySetInfo.buttonText)) {
                    ((CounterActivity) mActivity).finishPay(mPayData.mPayResponse);
                } else {
                    ((CounterActivity) mActivity).finish();
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two exits as the title button, each logging its own event before
                // leaving.
                if (disData.paySetInfo != null && !TextUtils.isEmpty(disData.paySetInfo.buttonText)) {
                    AutoBurier.onEvent("1420");
                    ((CounterActivity) mActivity).finishPay(mPayData.mPayResponse);
                } else {
                    AutoBurier.onEvent("1410");
                    ((CounterActivity) mActivity).finish();
                }

            }
        });
    }

    /**
     * Returning true consumes the back key and closes the counter activity instead of leaving it
     * to default handling.
     */
    @Override
    protected boolean onBackPressed() {
        ((CounterActivity) mActivity).finish();
        return true;
    }
}
