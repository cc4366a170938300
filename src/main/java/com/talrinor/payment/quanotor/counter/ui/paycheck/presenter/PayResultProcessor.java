/*
 * Receives the counter processor's callbacks for one pay request and drives the check screen's
 * progress UI. isSureBtnDisiable picks that UI: when it is true a loading dialog is shown and
 * closed, otherwise the view's own animation runs. On success, the next step comes after the OK
 * animation through PayLoadingFinishListener or PayCircleFinishListener. SMS goes to the SMS
 * screen, and failures stop the progress UI and show a dialog or a toast. Most paths set canBack
 * true once the user may leave.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.util.Log;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;

class PayResultProcessor extends CounterResultProcessor {
    final PayCheckPresenterImpl presenter;

    PayResultProcessor(PayCheckPresenterImpl presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * Disables the confirm button before anything else. Errors raised while showing progress,
     * including OutOfMemoryError, are logged or dropped.
     */
    @Override
    public boolean onStart() {
        presenter.mPayCheckFragmentView.setSureButtonEnable(false);// 点击后，禁止等待时候的再次点击
        if (presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
            // FULL_SCREEN is a static flag, set before show so the dialog opened here uses the
            // value false.
            JDPayLoadingDialog.FULL_SCREEN = false;
            try {
                JDPayLoadingDialog.show(presenter.mActivity);
            } catch (Exception e) {
                // Log.e rejects a null message, so a null message is logged as the text null.
                Log.e("check", e.getMessage() == null ? "null" : e.getMessage());
            } catch (OutOfMemoryError r) {
                Log.e("check", r.getMessage() == null ? "null" : r.getMessage());
            }
        } else {
            try {
                presenter.mPayCheckFragmentView.setAnimationLoading();
            } catch (OutOfMemoryError r) {

            }
        }
        return true;
    }

    /**
     * Changes the view only while it is attached. Passwords are cleared unless onSuccess set
     * isClear false for this request, and the flag is then reset to true.
     */
    @Override
    public void onFinish() {
        if (presenter.mPayCheckFragmentView.isViewAdded()) {
            presenter.mPayCheckFragmentView.setSureButtonEnable(true);
            if (presenter.isClear) {
                presenter.mPayCheckFragmentView.clearPwd();
            }
            presenter.isClear = true;
        }
    }

    /**
     * Does nothing if the view is detached. Otherwise it marks success, stores the response text
     * and blocks back navigation. In dialog mode, an InputSMS or InputBigSMS next step skips the
     * OK state and moves on at once, while any other step shows OK and continues in
     * PayLoadingFinishListener.
     */
    @Override
    public void onSuccess(Object data, Serializable responseData) {
        if (presenter.mPayCheckFragmentView.isViewAdded()) {
            presenter.mPayData.canBack = false;
            presenter.mPayData.mPayStatus = "JDP_PAY_SUCCESS";
            // A null responseData is stored as an empty string.
            String string = responseData != null ? responseData.toString() : "";
            presenter.mPayData.smsMessage = string;
            presenter.isClear = false;
            if (presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
                try {
                    if (!"InputSMS".equals(((CPPayResponse) data).nextStep)
                            && !"InputBigSMS".equals(((CPPayResponse) data).nextStep)) {
                        JDPayLoadingDialog.setPayOK();
                        JDPayLoadingDialog.setCircleFinishListenner(new PayLoadingFinishListener(this, data));
                    } else {
                        JDPayLoadingDialog.close();
                        if (presenter.mPayData.isGuideByServer) {
                            presenter.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                            presenter.mPayData.mPayResponse = ((CPPayResponse) data);
                            presenter.guideByServer(((CPPayResponse) data));
                        } else {
                            ((CounterActivity) presenter.mActivity).finishPay((CPPayResponse) data);
                        }
                        presenter.mPayData.canBack = true;
                    }
                } catch (OutOfMemoryError r) {
                    // When memory runs out while showing OK, the animation is skipped and the next
                    // step runs directly.
                    if (presenter.mPayData.isGuideByServer) {
                        presenter.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                        presenter.mPayData.mPayResponse = ((CPPayResponse) data);
                        presenter.guideByServer(((CPPayResponse) data));
                    } else {
                        ((CounterActivity) presenter.mActivity).finishPay((CPPayResponse) data);
                    }
                    presenter.mPayData.canBack = true;
                } catch (Exception e) {
                    // Any other exception turns the result into JDP_PAY_FAIL and reports it
                    // through payStatusFinish, even though the request succeeded.
                    presenter.mPayData.mPayStatus = "JDP_PAY_FAIL";
                    ((CounterActivity) presenter.mActivity).payStatusFinish(null, null);
                }

            } else {
                try {
                    // View mode: play the OK animation; PayCircleFinishListener continues once it
                    // ends.
                    presenter.mPayCheckFragmentView.setAnimationOk();
                    presenter.mPayCheckFragmentView.setCircleFinishListener(new PayCircleFinishListener(this, data));
                } catch (OutOfMemoryError r) {
                    if (presenter.mPayData.isGuideByServer) {
                        presenter.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
                        presenter.mPayData.mPayResponse = ((CPPayResponse) data);
                        presenter.guideByServer(((CPPayResponse) data));
                    } else {
                        ((CounterActivity) presenter.mActivity).finishPay((CPPayResponse) data);
                    }
                    presenter.mPayData.canBack = true;
                }
            }
        }
    }

    /**
     * Keeps the response only when it is a CPPayResponse, stops the view animation if that was in
     * use, stores the message, turns off full view and opens the SMS screen. Unlike onSuccess, it
     * runs even when the view is detached.
     */
    @Override
    public void onSMS(Object data, Serializable responseData) {

        if (data != null && data instanceof CPPayResponse) {
            presenter.mPayData.mPayResponse = (CPPayResponse) data;
        }

        // 隐藏android原生动效
        if (!presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
            try {
                presenter.mPayCheckFragmentView.setAnimationStop();
            } catch (OutOfMemoryError r) {

            }
        }

        String string = responseData != null ? responseData.toString() : "";
        presenter.mPayData.smsMessage = string;
        presenter.mPayData.mPayViewData.useFullView = false;
        ((CounterActivity) presenter.mActivity).toSMS();
        presenter.mPayData.canBack = true;
    }

    /**
     * Records event 1160 in every case but changes the UI only while the view is attached. A
     * ControlInfo with a non-empty control list gets a PayNewErrorDialog wired to
     * PayErrorControlListener, which the activity processes. Anything else, including null data,
     * shows msg as a toast.
     */
    @Override
    public void onVerifyFailure(String msg, String code, Object data) {
        AutoBurier.onEvent("1160");
        if (presenter.mPayCheckFragmentView.isViewAdded()) {
            if (data != null && data instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) data).controlList)) {
                final ControlInfo controlInfo = (ControlInfo) data;
                if (presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
                    try {
                        JDPayLoadingDialog.close();
                    } catch (OutOfMemoryError r) {

                    }
                } else {
                    try {
                        presenter.mPayCheckFragmentView.setAnimationStop();
                    } catch (OutOfMemoryError r) {

                    }
                }

                final PayNewErrorDialog dialog = new PayNewErrorDialog(presenter.mActivity);
                dialog.setControlListner(new PayErrorControlListener(this, controlInfo));

                ((CounterActivity) presenter.mActivity).processErrorControl(msg, (ControlInfo) data, dialog);
            } else {
                if (presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
                    try {
                        JDPayLoadingDialog.close();
                    } catch (OutOfMemoryError r) {

                    }
                } else {
                    try {
                        presenter.mPayCheckFragmentView.setAnimationStop();
                    } catch (OutOfMemoryError r) {

                    }
                }
                CPToast.makeText(msg).show();
            }
            presenter.mPayData.canBack = true;
        }
    }

    /**
     * Unlike onVerifyFailure, it sets the status to JDP_PAY_FAIL and runs without checking that
     * the view is attached.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg, String payWay) {
        AutoBurier.onEvent("1160");
        presenter.mPayData.mPayStatus = "JDP_PAY_FAIL";
        if (presenter.mPayCheckFragmentView.isSureBtnDisiable()) {
            try {
                JDPayLoadingDialog.close();
            } catch (OutOfMemoryError r) {

            }
        } else {
            try {
                presenter.mPayCheckFragmentView.setAnimationStop();
            } catch (OutOfMemoryError r) {

            }
        }
        presenter.mPayData.canBack = true;
        CPToast.makeText(errorMsg).show();
    }
}
