/*
 * Drives a password-check screen that confirms a change to small-amount password-free payment
 * settings. The check type in the pay-way result data decides whether the view shows a mobile or a
 * PC password input. Typed passwords are stored in the request params of the shared PayData.
 * Confirming first runs a risk validation: a zero result code hands its signed data to
 * unifiedSwitch, which fills the request and sends it through CounterModel, while any other code
 * or an exception shows an error dialog whose close button finishes the counter. On success the
 * stored pay-way data is refreshed and an entrance flag picks where to navigate; failures end in a
 * toast or a control dialog.
 */
package com.talrinor.payment.quanotor.payset.smallfreecheck;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage.GuideOpenSmallSuccessPageFragment;
import com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage.GuideOpenSmallSuccessPagePresenter;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;

/**
 * Keeps the view, the shared PayData and the current pay-way result data; the constructor
 * registers itself with the view.
 */
public class SmallFreeCheckPasswordPresenter implements SmallFreeCheckPasswordContract.Presenter {

    /**
     * Source of every UI step and of the activity context used for intents, dialogs, resources and
     * the network call.
     */
    SmallFreeCheckPasswordContract.View mSmallFreeCheckPasswordView;
    
    /**
     * Shared with the rest of the counter flow; its request params collect passwords and switch
     * data, and its mPayStatus and canBack fields are written here.
     */
    PayData         mPayData;
    /**
     * Its check type selects the password input and its bizTokenKey goes into the request; after a
     * successful switch it is replaced by the result data stored in the pay config.
     */
    private PayWayResultData mWayResultData;

    public SmallFreeCheckPasswordPresenter(@NonNull SmallFreeCheckPasswordContract.View smallFreeCheckPasswordView, @NonNull PayData payData, @NonNull PayWayResultData payWayResultData) {
        mSmallFreeCheckPasswordView = smallFreeCheckPasswordView;
        mPayData = payData;
        mWayResultData = payWayResultData;
        mSmallFreeCheckPasswordView.setPresenter(this);
    }

    @Override
    public void start() {
        mSmallFreeCheckPasswordView.showSmallFreeCheckPasswordTitleBar();
        mSmallFreeCheckPasswordView.showSmallFreeCheckPasswordView();
        // The input choice comes last, after the title bar and the main view are shown.
        updatePassword();
    }

    @Override
    public void updatePassword() {
        // A check type that is neither "pwd" nor "pcPwd", including null, shows no password input
        // at all.
        if (isMobilePassword()) {
            mSmallFreeCheckPasswordView.showMobilePassword();
        } else if (isPCPassword()) {
            mSmallFreeCheckPasswordView.showPCPassword();
        }
    }

    @Override
    public boolean isPCPassword() {
        // With the literal on the left, a null check type gives false instead of throwing.
        return "pcPwd".equals(mWayResultData.getCheckType());
    }

    @Override
    public boolean isMobilePassword() {
        return "pwd".equals(mWayResultData.getCheckType());
    }

    @Override
    public boolean isEmptyPayWayResultData() {
        // Tests only the field reference, not any of the data it holds.
        return null == mWayResultData;
    }

    @Override
    public void checkPassword() {
        // The risk result arrives in the callback set up in smallFreeChangeSet, not as a return
        // value.
        smallFreeChangeSet("TDSDK_TYPE_PAYVERIFY_QUERY");
    }

    @Override
    public void forgetMobilePwd() {
        fogetPassword();
    }

    /**
     * 忘记密码
     */
    private void fogetPassword(){
        // The mobile branch needs check type "pwd" and a non-empty modify-pwd URL read from the
        // pay config's result data, not from mWayResultData; the URL is passed to BrowserActivity
        // under the "url" extra.
        if (isMobilePassword() && isNonEmptyModifyPwdUrl()){
            AutoBurier.onEvent("1133");
            Intent intent = new Intent();
            intent.putExtra("url", mPayData.counterProcessor.getPayConfig().getPayWayResultData().getModifyPwdUrl());
            intent.setClass(mSmallFreeCheckPasswordView.getActivityContext(), BrowserActivity.class);
            mSmallFreeCheckPasswordView.getActivityContext().startActivity(intent);
        }
        // This is a separate if, but "pwd" and "pcPwd" exclude each other, so at most one browser
        // page opens; with an empty URL nothing happens.
        if (isPCPassword() && isNonEmptyModifyPcPwdUrl()){
            AutoBurier.onEvent("1134");
            Intent intent = new Intent();
            intent.putExtra("url", mPayData.counterProcessor.getPayConfig().getPayWayResultData().getModifyPcPwdUrl());
            intent.setClass(mSmallFreeCheckPasswordView.getActivityContext(), BrowserActivity.class);
            mSmallFreeCheckPasswordView.getActivityContext().startActivity(intent);
        }
    }

    /**
     * Each link of the chain is null-checked in order, so a null anywhere gives false instead of a
     * NullPointerException before fogetPassword reads the URL.
     */
    private boolean isNonEmptyModifyPwdUrl() {
        return (null != mPayData)
                && (null != mPayData.counterProcessor)
                && (null != mPayData.counterProcessor.getPayConfig())
                && (null != mPayData.counterProcessor.getPayConfig().getPayWayResultData())
                && (!TextUtils.isEmpty(mPayData.counterProcessor.getPayConfig().getPayWayResultData().getModifyPwdUrl()));
    }

    /**
     * Same chain as isNonEmptyModifyPwdUrl, ending in the PC modify-pwd URL.
     */
    private boolean isNonEmptyModifyPcPwdUrl() {
        return (null != mPayData)
                && (null != mPayData.counterProcessor)
                && (null != mPayData.counterProcessor.getPayConfig())
                && (null != mPayData.counterProcessor.getPayConfig().getPayWayResultData())
                && (!TextUtils.isEmpty(mPayData.counterProcessor.getPayConfig().getPayWayResultData().getModifyPcPwdUrl()));
    }

    /**
     * 小额免密签约修改
     */
    public synchronized void smallFreeChangeSet(final String type) {
        // If the risk call throws, event 1051 is recorded and the same error dialog as a failed
        // risk result is shown.
        try {
            // The app name from resources and an empty string are passed along with the type; the
            // outcome is reported only through getEncryptedData.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mSmallFreeCheckPasswordView.getActivityContext(), mSmallFreeCheckPasswordView.getActivityContext()
                .getResources().getString(R.string.app_name), "", type, new IEncryptCompletionBlock() {
                @Override
                public void getEncryptedData(int resultCode, String signedData) {
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
                    // Result code 0 sends the signed data on to unifiedSwitch; every other code
                    // shows the same dialog as the exception path.
                    if (resultCode == 0) {
                        // 交易风控结果
                        AutoBurier.onEvent("1047");
                        unifiedSwitch(signedData);
                    } else {
                        // 交易风控结果
                        AutoBurier.onEvent("1048");
                        showDialog();
                    }
                }
            });
        } catch (Exception e) {
            // 交易风控结果
            AutoBurier.onEvent("1051");
            QuanoTorLog.e(QuanoTorLog.TAG, "Exception:" + e.getMessage());
            showDialog();
        }
    }

    /**
     * 显示sdk弹框
     */
    public void showDialog() {
        try {
            // If the context is not a CounterActivity, the cast throws, the catch below only logs
            // it, and no dialog appears.
            CPDialog dialog = new CPDialog((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext());
            dialog.setMsg(((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext()).getResources()
                .getString(R.string.jdpay_small_free_risk_sdk_erro));
            // The dialog has only a cancel button, and pressing it finishes the counter through
            // payStatusFinish(null, null).
            dialog.setCancelButton(((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext()).getResources()
                .getString(R.string.jdpay_small_free_risk_erro_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 交易风控关闭按钮
                    AutoBurier.onEvent("1130");
                    ((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext()).payStatusFinish(null, null);
                }
            });
            dialog.show();
        } catch (Exception e) {
            QuanoTorLog.e(QuanoTorLog.TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * 提交修改
     */
    final void unifiedSwitch(final String signedData) {
        // Without request params nothing is sent: the status is set to JDP_PAY_FAIL and the
        // counter finishes.
        if (null == mPayData.getRequestParam()) {
            mPayData.mPayStatus = "JDP_PAY_FAIL";
            ((CounterActivity)mSmallFreeCheckPasswordView.getActivityContext()).payStatusFinish(null,null);
        } else {
            // Pay way type "smallfree", the signed data and the pin are always set; bizTokenKey is
            // copied only when non-empty, so otherwise any earlier value in the request stays.
            mPayData.getRequestParam().setPayWayType("smallfree");
            mPayData.getRequestParam().setTdSignedData(signedData);
            mPayData.getRequestParam().setPin(mPayData.counterProcessor.getCPSmallFreeParam().getPin());
            if (!TextUtils.isEmpty(mWayResultData.getBizTokenKey())) {
                mPayData.getRequestParam().setBizTokenKey(mWayResultData.getBizTokenKey());
            }
            final SmallFreeSetInfoUtil smallFreeSetInfoUtil = new SmallFreeSetInfoUtil(mSmallFreeCheckPasswordView.getActivityContext(), mPayData);
            CounterModel model = new CounterModel(mSmallFreeCheckPasswordView.getActivityContext());
            // SmallFreeSetInfoUtil.requestParam builds the sent request from the filled params;
            // the callbacks below handle progress, success and the three kinds of failure.
            model.unifiedSwitch(smallFreeSetInfoUtil.requestParam(mPayData.getRequestParam()), new TypedResultHandler<PayWayResultData, String, ControlInfo>() {

                @Override
                protected boolean onStart() {
                    boolean ret = false;
                    // Progress is shown only when PayData and the view exist and the network check
                    // passes; canBack stays false until onFinish sets it true again.
                    if ((null != mPayData) && (null != mSmallFreeCheckPasswordView) && mSmallFreeCheckPasswordView.getActivityContext().checkNetWork()) {
                        mPayData.canBack = false;
                        ret = mSmallFreeCheckPasswordView.showUINetProgress(null);
                    }
                    return ret;
                }

                @Override
                protected void onFinish() {
                    // The progress is dismissed only while the view is still added.
                    if ((null != mSmallFreeCheckPasswordView) && (mSmallFreeCheckPasswordView.isViewAdded())) {
                        mSmallFreeCheckPasswordView.dismissUINetProgress();
                    }
                    mPayData.canBack = true;
                }

                @Override
                protected void onSuccess(PayWayResultData data, String statusDesc, ControlInfo controlInfo) {
                    checkSmallFreePasswordSuccess(data, statusDesc);
                }

                @Override
                protected void onInternalVerifyFailure(String errCode) {
                    // Records the event and nothing else; no message is shown for this case.
                    AutoBurier.onEvent("1320");
                }

                @Override
                protected void onVerifyFailure(String errDesc, ControlInfo controlInfo) {
                    AutoBurier.onEvent("1320");
                    smallFreeOnVerifyFailure(errDesc, controlInfo);
                }

                @Override
                protected void onFailure(int code, String message) {
                    AutoBurier.onEvent("1320");
                    if ((null != mSmallFreeCheckPasswordView) && (mSmallFreeCheckPasswordView.isViewAdded())) {
                        mSmallFreeCheckPasswordView.dismissUINetProgress();
                    }
                    // The base handling runs after the progress is dismissed, then the status is
                    // set to JDP_PAY_FAIL and the message is toasted.
                    super.onFailure(code, message);
                    mPayData.mPayStatus = "JDP_PAY_FAIL";
                    CPToast.makeText(message).show();
                }
            });
        }
    }

    /**
     * 小额免密校验失败
     * @param errDesc
     * @param controlInfo
     */
    final void smallFreeOnVerifyFailure(String errDesc, ControlInfo controlInfo) {
        // With no control info or an empty control list, the error text is only toasted; otherwise
        // the server's error code is recorded as an event and a control dialog is built.
        if (null == controlInfo || ListUtil.isEmpty(controlInfo.controlList)) {
            CPToast.makeText(errDesc).show();
        } else {
            AutoBurier.onEvent(controlInfo.errorCode);
            final PayNewErrorDialog dialog = new PayNewErrorDialog(mSmallFreeCheckPasswordView.getActivityContext());
            dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                @Override
                public void onMainClick(CheckErrorInfo errorInfo) {
                    // The main button leaves handling of the button link to the dialog's default
                    // click.
                    dialog.defaultBtnClick(errorInfo.btnLink);
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    //点X关闭dialog清空密码
                    clearPwd();
                }
            });
            // controlInfo is non-null on this path, so processErrorControl shows the control
            // dialog rather than a toast.
            processErrorControl(errDesc, controlInfo, dialog);
        }
    }

    final void checkSmallFreePasswordSuccess(PayWayResultData data, String statusDesc) {
        SmallFreeSetInfoUtil smallFreeSetInfoUtil = new SmallFreeSetInfoUtil(mSmallFreeCheckPasswordView.getActivityContext(), mPayData);
        if (!TextUtils.isEmpty(statusDesc)) {
            CPToast.makeText(statusDesc).show();
        }
        if ((null != mSmallFreeCheckPasswordView) && (mSmallFreeCheckPasswordView.isViewAdded())) {
            mSmallFreeCheckPasswordView.dismissUINetProgress();
        }
        // The new data goes into the pay config and mWayResultData is read back from there, so
        // later check-type queries see the updated data; the pay-way remark is refreshed as well.
        if (null != mPayData.counterProcessor) {
            mPayData.counterProcessor.setPayWayResultDataPayConfig(data);
            mWayResultData = mPayData.counterProcessor.getPayConfig().getPayWayResultData();
            smallFreeSetInfoUtil.refreshPayWayInfoRemark(data);
        }

        // 收银台来自账户安全的入口
        if (mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
            ((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext()).payStatusFinish(null, null);
            // The flags are tested in the order account security, pay set, pay guide; only the
            // first one set acts and is then cleared. With none set, the toast and refresh are the
            // only effects.
            mPayData.getControlViewUtil().setComeAccountSecurityEntrance(false);
        } else if (mPayData.getControlViewUtil().isComePaySet()) {// 收银台来自支付设置的入口
            ((CounterActivity) mSmallFreeCheckPasswordView.getActivityContext()).backToStackFragment(PaySetPaywayFragment.class, mPayData);
            // Returns to the PaySetPaywayFragment already in the stack, passing the same PayData.
            mPayData.getControlViewUtil().setComePaySet(false);
        } else if (mPayData.getControlViewUtil().isComePayGuide()){// 来自支付流程的入口
            GuideOpenSmallSuccessPageFragment guideOpenSmallSuccessPageFragment = new GuideOpenSmallSuccessPageFragment();
            // The presenter is built only for its constructor's effect on the fragment; no
            // reference to it is kept.
            new GuideOpenSmallSuccessPagePresenter(guideOpenSmallSuccessPageFragment, data);
            mSmallFreeCheckPasswordView.getActivityContext().startFragment(guideOpenSmallSuccessPageFragment);
            mPayData.getControlViewUtil().setComePayGuide(false);
        }
    }

    @Override
    public void updateMobilePassword(CPMobilePwdInput mobilePwdInput) {
        // Stores the trimmed mobile input in the shared request params, which unifiedSwitch later
        // sends.
        mPayData.getRequestParam().setMobilePwd(mobilePwdInput.getText().toString().trim());
    }

    @Override
    public void updatePcPassword(CPXPasswordInput pcPwdInput) {
        // The PC input's text is read from its inner edit field and trimmed before storing.
        mPayData.getRequestParam().setPcPwd(pcPwdInput.getEdit().getText().toString().trim());
    }

    public void processErrorControl(String errDesc, ControlInfo controlInfo, PayNewErrorDialog dialog) {
        // If either the control info or the dialog is null, the error text is toasted instead.
        if (null != controlInfo && null != dialog) {
            dialog.showControlDialog(controlInfo);
        } else {
            CPToast.makeText(errDesc).show();
        }
    }

    @Override
    public void clearPwd() {
        // Also called when the control error dialog is dismissed, so a failed attempt clears the
        // typed password.
        mSmallFreeCheckPasswordView.clearPwd();
    }
}
