/*
 * Collects a new bank card's number and holder name as the first step of adding a card during
 * payment. It builds a CardInputView from the account CertInfo and the pay view's H5 URL, and
 * wires the view's next button to recognizeCarbin. The result handler for that request fills
 * PayData and opens CardInfoFragment. When the back stack is empty, a back press raises a dialog
 * before payment is abandoned.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

/**
 * 银行卡信息录入
 */
public class CardInputFragment extends CPFragment {

    /**
     * Shared flow state taken from mUIData; onResume and onBackPressed use it without a null
     * check.
     */
    PayData mPayData = null;
    CardInputView mCardInputView = null;
    boolean isLaunched = false;
    private H5Url mH5Url = null;
    CertInfo mCertInfo = null;
    /**
     * Holder name handed to CardInfoFragment; the result handler sets it from the typed name
     * unless the account's certified name applies.
     */
    String mFullName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != mUIData) {
            mPayData = (PayData) mUIData;
        }

        if (RunningContext.getAccountInfo() != null) {
            mCertInfo = RunningContext.getAccountInfo().certInfo;
        }

        if (mPayData.mPayViewData != null) {
            mH5Url = mPayData.mPayViewData.url;
        }

        String title = mActivity.getResources().getString(R.string.jdpay_counter_add_bankcard);

        mCardInputView = new CardInputView(mCertInfo, mH5Url,title);
        AutoBurier.onEvent("0200");
        View v = mCardInputView.onCreateView(mActivity, inflater, container);
        if (null == v) {
            return null;
        }
        mCardInputView.setNextButtonOnClickListener(mNextClick);
        mCardInputView.initFocuse();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the previous recognition result, so a return from the next step
        // starts fresh.
        mPayData.cardBinInfo = null;
        // This is a one-shot request: the number is cleared once and the flag is reset.
        if (mPayData.isClearCardNo) {
            mCardInputView.clearBankNo();
            mPayData.isClearCardNo = false;
        }
        mCardInputView.setDialogFlag(true);
    }

    private View.OnClickListener mNextClick = new CardInputFragment$1(this);

    @Override
    protected boolean onBackPressed() {
        // With no back stack entries, back opens the abandon dialog and the press is consumed;
        // otherwise PayData is reset to defaults before the normal back handling.
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return abandonPayDialog();
        }
        else {
            mPayData.setPayDateDefault();
        }
        return super.onBackPressed();
    }

    final void recognizeCarbin() {
        final String bankCardNum = mCardInputView.getCardNum();
        final String fullName = mCardInputView.getCardHolder();

        CPPayChannel payChannel = null;

        // If any link in this chain is missing, payChannel stays null.
        if (null != mPayData && null != mPayData.counterProcessor
                && null != mPayData.counterProcessor.getPayConfig()) {
            payChannel = mPayData.counterProcessor.getPayConfig().getPayChannel("JDP_ADD_NEWCARD");
        }

        // A missing PayData or channel, or an empty card number or holder name, only shows a toast
        // and sends no request.
        if (null != mPayData && payChannel != null && !TextUtils.isEmpty(bankCardNum) && !TextUtils.isEmpty(fullName)) {
            CounterModel logicProxy = new CounterModel(mActivity);

            logicProxy.cardbinRecogniz(mPayData.getOrderPayParam(), bankCardNum, fullName,
                    payChannel.token, new CardInputFragment$2(this, bankCardNum));

        }
        else {
            CPToast.makeText("数据错误").show();
        }
    }

    private boolean abandonPayDialog() {
        final CPDialog dialog = new CPDialog(mActivity);
        dialog.setBuryName("0540");
        dialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        dialog.setCancelable(false);
        dialog.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure),
                new CardInputFragment$3(this, dialog));
        dialog.setCancelButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel),
                new CardInputFragment$4(this));
        // The custom keyboard is hidden before the dialog appears, and returning true marks the
        // back press as handled.
        mCardInputView.hideCustomKeyboard();
        dialog.show();
        return true;
    }

}
