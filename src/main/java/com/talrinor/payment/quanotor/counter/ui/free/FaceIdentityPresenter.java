/*
 * Drives the face-identity screen by sending two kinds of request through CounterModel and turning
 * their results into view calls. openFacePay and faceVerify do nothing for a null parameter.
 * Otherwise they stamp it with the view's biz token key, the RunningContext session key and the
 * mode "Native" before sending. In both handlers, failures that carry ControlInfo open an error
 * dialog, while internal verify failures only show a toast. Progress is shown in onStart and
 * dismissed in onFinish, and these callbacks run only while the view is attached. onSuccess calls
 * the view without that check. The constructor registers this presenter on the view, and start
 * only calls the empty updateViewData.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.support.annotation.NonNull;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPFaceIdentityResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPFaceIdentityRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayOpenRequestParam;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPToast;

public class FaceIdentityPresenter implements FaceIdentityContract.Presenter {

    /**
     * Set once in the constructor; it is the presenter's only state and is shared by both request
     * handlers.
     */
    final FaceIdentityContract.View mView;

    public FaceIdentityPresenter(@NonNull FaceIdentityContract.View view) {
        mView = view;
        // Registers this presenter on the view as soon as it is built.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        updateViewData();
    }

    @Override
    public void updateViewData() {
    }

    @Override
    public void openFacePay(CPFacePayOpenRequestParam param) {
        // A null parameter sends no request and gives no feedback.
        if (param != null) {
            param.setBizTokenKey(mView.getBizTokenKey());
            param.setSessionKey(RunningContext.SESSION_KEY);
            param.setMode("Native");

            // A new CounterModel is created for each call, using the view's Context.
            CounterModel model = new CounterModel(mView.getContext());
            model.faceOpen(param, new TypedResultHandler<CPFacePayOpenResultData, String, ControlInfo>() {
                @Override
                protected boolean onStart() {
                    // Unlike the card presenters, there is no network check here; the request
                    // proceeds only if the view is attached and showUINetProgress itself returns
                    // true.
                    return mView.isViewAdded() && mView.showUINetProgress(null);
                }

                @Override
                protected void onFinish() {
                    if (mView.isViewAdded()) {
                        mView.dismissUINetProgress();
                    }
                }

                @Override
                protected void onVerifyFailure(String verifyMsg, ControlInfo controlInfo) {
                    if (mView.isViewAdded()) {
                        mView.showErrorDialog(verifyMsg, controlInfo);
                    }
                }

                @Override
                protected void onFailure(int resultCode, String resultMsg, ControlInfo controlInfo) {
                    if (mView.isViewAdded()) {
                        mView.showErrorDialog(resultMsg, controlInfo);
                    }
                }

                @Override
                protected void onSuccess(CPFacePayOpenResultData cpFacePayOpenResultData, String s, ControlInfo controlInfo) {
                    // A null result is ignored without any message.
                    if (cpFacePayOpenResultData == null) {
                        return;
                    }
                    // Any message from the server is toasted first, whatever the verify type turns
                    // out to be.
                    if (!StringUtils.isEmpty(cpFacePayOpenResultData.getMessageInfo())) {
                        CPToast.makeText(cpFacePayOpenResultData.getMessageInfo()).show();
                    }
                    String verifyType = cpFacePayOpenResultData.getVerifyType();
                    // "VERIFY_PASS".equals tolerates a null type. For example, a null type with
                    // isNeedVerify true reaches openNeedVerify, while "VERIFY_INTERCEPT" ends
                    // after the optional toast.
                    if ("VERIFY_PASS".equals(verifyType)) {
                        //开通成功
                        mView.openFacePaySuccess(cpFacePayOpenResultData);
                    } else if ("VERIFY_INTERCEPT".equals(verifyType)) {
                        //校验被拦截
                        return;
                    } else {
                        //看数据里是否需要校验身份
                        if (cpFacePayOpenResultData.isNeedVerify()) {
                            // Used only when the type is neither a pass nor an intercept.
                            mView.openNeedVerify(cpFacePayOpenResultData);
                        } else {
                            mView.openFacePaySuccess(cpFacePayOpenResultData);
                        }
                    }
                }

                @Override
                protected void onInternalVerifyFailure(String verifyMsg) {
                    // An empty message shows nothing at all.
                    if (mView.isViewAdded() && !StringUtils.isEmpty(verifyMsg)) {
                        CPToast.makeText(verifyMsg).show();
                    }
                }
            });
        }
    }

    @Override
    public void faceVerify(CPFaceIdentityRequestParam param) {
        // Builds the parameter the same way as openFacePay, so both requests carry the same token,
        // session key and mode.
        if (param != null) {
            param.setBizTokenKey(mView.getBizTokenKey());
            param.setSessionKey(RunningContext.SESSION_KEY);
            param.setMode("Native");

            CounterModel model = new CounterModel(mView.getContext());
            model.faceIdentity(param, new TypedResultHandler<CPFaceIdentityResultData, String, ControlInfo>() {
                @Override
                protected boolean onStart() {
                    return mView.isViewAdded() && mView.showUINetProgress(null);
                }

                @Override
                protected void onFinish() {
                    if (mView.isViewAdded()) {
                        mView.dismissUINetProgress();
                    }
                }

                @Override
                protected void onVerifyFailure(String verifyMsg, ControlInfo controlInfo) {
                    if (mView.isViewAdded()) {
                        mView.showErrorDialog(verifyMsg, controlInfo);
                    }
                }

                @Override
                protected void onFailure(int resultCode, String resultMsg, ControlInfo controlInfo) {
                    if (mView.isViewAdded()) {
                        mView.showErrorDialog(resultMsg, controlInfo);
                    }
                }

                @Override
                protected void onSuccess(CPFaceIdentityResultData cpFaceIdentityResultData, String s, ControlInfo controlInfo) {
                    // A non-null result goes straight to identitySuccessToPay with no check of its
                    // contents.
                    if (cpFaceIdentityResultData == null) {
                        return;
                    }
                    mView.identitySuccessToPay(cpFaceIdentityResultData);
                }

                @Override
                protected void onInternalVerifyFailure(String verifyMsg) {
                    if (mView.isViewAdded() && !StringUtils.isEmpty(verifyMsg)) {
                        CPToast.makeText(verifyMsg).show();
                    }
                }
            });
        }
    }
}
