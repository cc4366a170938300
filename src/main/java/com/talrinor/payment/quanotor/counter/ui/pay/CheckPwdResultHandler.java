/*
 * Handles the result of a pay-password check for CheckPwdFragment: a network progress indicator is
 * shown on start, and on finish it is hidden and the password input is cleared. A successful check
 * opens the set-mobile-pay-password screen. Each failure path records event "1190" and then shows
 * a toast, an error dialog or a toast followed by a step back.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordPresenter;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class CheckPwdResultHandler extends TypedResultHandler<Void, String, ControlInfo> {
    final CheckPwdFragment outer;

    CheckPwdResultHandler(CheckPwdFragment fragment) {
        this.outer = fragment;
    }

    protected boolean onStart() {
        return this.outer.mActivity.showNetProgress(null);
    }

    protected void onFinish() {
        this.outer.mActivity.dismissProgress();
        // Clearing runs for every outcome, so the next attempt starts with an empty field; the
        // null check covers a fragment whose input view is not set.
        if (this.outer.mPaypwdInput != null) {
            this.outer.mPaypwdInput.setText("");
        }
    }

    protected void onSuccess(Void data, String message, ControlInfo controlInfo) {
        SetMobilePayPasswordFragment setPasswordFragment = SetMobilePayPasswordFragment.newInstance();
        // The presenter is not kept here; its constructor receives the new fragment, the biz token
        // key and the shared pay data.
        new SetMobilePayPasswordPresenter(setPasswordFragment, outer.mPayData.mPayResponse.displayData.paySetInfo.bizTokenKey, outer.mPayData);
        this.outer.mActivity.startFragment(setPasswordFragment);
    }

    protected void onInternalVerifyFailure(String message) {
        AutoBurier.onEvent("1190");
        CPToast.makeText(message).show();
    }

    protected void onVerifyFailure(final String message, final ControlInfo info) {
        AutoBurier.onEvent("1190");
        // Once the fragment is detached nothing is shown, though the event has already been
        // recorded.
        if (outer.isAdded()) {
            // A null info or an empty control list falls back to a plain toast; otherwise the
            // error code is recorded and the dialog is built.
            if ((info == null) || (ListUtil.isEmpty(info.controlList))) {
                CPToast.makeText(message).show();
            } else {
                AutoBurier.onEvent(info.errorCode);
                PayNewErrorDialog errorDialog = new PayNewErrorDialog(this.outer.mActivity);
                errorDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                    public void onMainClick(CheckErrorInfo errorInfo) {
                        // The main button passes the clicked error info to the ControlInfo, along
                        // with this fragment and its pay data.
                        info.onButtonClick(outer, errorInfo, outer.mPayData);
                    }

                    public void onShow() {
                    }

                    public void onDismiss() {
                    }
                });
                // The cast requires the hosting activity to be a CounterActivity.
                CounterActivity counterActivity = (CounterActivity) this.outer.mActivity;
                counterActivity.processErrorControl(message, info, errorDialog);
            }
        }
    }

    protected void onFailure(int resultCode, String message, ControlInfo controlInfo) {
        AutoBurier.onEvent("1190");
        CPToast.makeText(message).show();
        // Unlike the verify failures, a general failure also returns to the previous fragment.
        this.outer.mActivity.backToFragment();
    }
}
