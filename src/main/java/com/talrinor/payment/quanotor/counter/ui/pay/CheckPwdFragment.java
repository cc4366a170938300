/*
 * Collects the long payment password and submits it for checking in the payment counter.
 * onCreateView binds the title bar and a forgot-password link that opens the modify-password URL
 * in BrowserActivity. It also binds a secure keyboard registered to the password field and a next
 * button that observes the field to enable itself. Next sends the typed text, the bizTokenKey from
 * the response's paySetInfo and the order pay parameters to CounterModel.checkLongPaypwd, with a
 * CheckPwdResultHandler bound to this fragment receiving the result. The back key opens a
 * non-cancelable dialog that either clears and refocuses the field or finishes the activity.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class CheckPwdFragment extends CPFragment {
    private View mView;
    private CPTextView mForgetPwdView = null;

    CPButton mNextBtn;
    CPXPasswordInput mPaypwdInput = null;
    PayData mPayData;
    private CPSecurityKeyBoard mKeyBoard;
    private TextView mPwdTipTxt = null;
    private CPTitleBar mTitleBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast assumes mUIData is a PayData; the click handlers later dereference mPayData
        // without a null check.
        mPayData = (PayData) mUIData;
        mView = inflater.inflate(R.layout.jdpay_checkpaypwd_fragment, container, false);

        mTitleBar = (CPTitleBar) mView.findViewById(R.id.title_internal);
        mTitleBar.getTitleTxt().setText(R.string.counter_mobile_paypwd_verify);
        mTitleBar.getTitleRightBtn().setVisibility(View.GONE);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // The left icon goes through the activity's back handling rather than finishing directly.
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CounterActivity) mActivity).onBackPressed();
            }
        });
        mActivity.setTitleBar(mTitleBar);

        mNextBtn = (CPButton) mView.findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(mNextClick);

        mPwdTipTxt = (TextView) mView.findViewById(R.id.txt_check_tip);
        mPwdTipTxt.setText(getString(R.string.jdpay_check_jdLongpwd));

        mForgetPwdView = (CPTextView) mView.findViewById(R.id.jdpay_checkpcpwd_forget_password);
        mForgetPwdView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoBurier.onEvent("0860");
                // Only the url object is checked for null; mPayViewData itself is assumed present.
                if (mPayData.mPayViewData.url != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url", mPayData.mPayViewData.url.modifyPcPwdUrl);
                    intent.setClass(mActivity, BrowserActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        // 键盘
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        mKeyBoard.init(mActivity);


        // 密码输入
        mPaypwdInput = (CPXPasswordInput) mView.findViewById(R.id.jdpay_input_mobile_paypwd);
        mPaypwdInput.setHint(mActivity.getString(R.string.jdpay_checkpcpwd_hint));
        // Starts the field empty.
        mPaypwdInput.setKeyText("");

        // The keyboard is bound to the inner edit field, and focus is requested on it so the field
        // is the keyboard's active target when the screen opens.
        mKeyBoard.registerEditText(mPaypwdInput.getEdit());
        mPaypwdInput.getEdit().requestFocus();
        // The button's enabled state follows the field's content, and onKeyFinish below relies on
        // that state.
        mNextBtn.observer(mPaypwdInput);

        mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                // The finish key only triggers next when the button exists and is enabled, so it
                // does nothing while the input leaves the button disabled.
                if (mNextBtn != null && mNextBtn.isEnabled()) {
                    mNextBtn.performClick();
                }
            }
        });
        return mView;
    }

    private View.OnClickListener mNextClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // An empty field only logs an event; the request below is still attempted.
            if (TextUtils.isEmpty(mPaypwdInput.getText())) {
                AutoBurier.onEvent("0870");
            }
            // Falls back to an empty string when the input field is absent; otherwise the raw edit
            // text is sent.
            String pwdString = "";
            if (mPaypwdInput != null) {
                pwdString = String.valueOf(mPaypwdInput.getEdit().getText());
            }
            // The request is sent only when the response, its displayData and its paySetInfo all
            // exist; otherwise the click does nothing visible.
            CPPayResponse response = mPayData.mPayResponse;
            if (response != null) {
                DisplayData display = response.displayData;
                if (display != null) {
                    PaySetInfo pay = display.paySetInfo;
                    if (pay != null) {
                        // A new CounterModel is created per click, and the handler receives this
                        // fragment so it can act on the result.
                        new CounterModel(mActivity).checkLongPaypwd(pwdString, pay.bizTokenKey,
                                mPayData.getOrderPayParam(),
                                new CheckPwdResultHandler(CheckPwdFragment.this));
                    }
                }
            }
        }

    };

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back key so the fragment is not popped while the dialog
        // decides.
        cancelSetMobilePwdDialog();
        return true;
    }

    private void cancelSetMobilePwdDialog() {
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setMsg(getResources().getString(R.string.jdpay_cancel_set_pwd_title));
        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);

        dialog.setOkButton(getResources().getString(R.string.jdpay_cancel_set_pwd_continue), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Continuing clears the field and refocuses it for a new attempt.
                initInput();
            }
        });

        dialog.setCancelButton(getResources().getString(R.string.jdpay_cancel_set_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling finishes the whole activity, not just this fragment.
                mActivity.finish();
            }
        });

        dialog.show();

    }

    /**
     * Clears the password and requests focus again; it does nothing if the view has not been
     * created yet.
     */
    final void initInput() {
        if (mPaypwdInput != null) {
            mPaypwdInput.setKeyText("");
            mPaypwdInput.getEdit().requestFocus();
        }
    }
}
