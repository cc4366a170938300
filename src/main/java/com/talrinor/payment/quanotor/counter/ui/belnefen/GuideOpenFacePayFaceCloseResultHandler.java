/*
 * Handles the face-pay close request sent by GuideOpenFacePayPresenter. It shows the view's
 * network progress while the request runs and removes it on finish, failure or success. On success
 * it toasts any server message, then has the presenter record the closed state. Each UI call is
 * guarded by isViewAdded, so a late result leaves a detached page alone.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayCloseResultData;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPToast;

class GuideOpenFacePayFaceCloseResultHandler extends ResultHandler<CPFacePayCloseResultData> {
    final GuideOpenFacePayPresenter presenter;

     GuideOpenFacePayFaceCloseResultHandler(GuideOpenFacePayPresenter presenter){
        this.presenter=presenter;
    }

    protected boolean onStart() {
        return presenter.mView.isViewAdded() ? presenter.mView.showCustomUINetProgress(null) : false;
    }

    protected void onFinish() {
        if (presenter.mView.isViewAdded()) {
            presenter.mView.dismissCustomUINetProgress();
        }
    }

    @Override
    protected void onVerifyFailure(String message) {
        if (presenter.mView.isViewAdded()) {
            CPToast.makeText(message).show();
            presenter.mView.dismissCustomUINetProgress();
        }
    }

    @Override
    protected void onFailure(int errorCode, String message) {
        // The error code is dropped; only the message is toasted.
        onVerifyFailure(message);
    }

    @Override
    protected void onSuccess(CPFacePayCloseResultData response, String message) {
        if (presenter.mView.isViewAdded()) {
            presenter.mView.dismissCustomUINetProgress();
        }
        if (response != null) {
            String info = response.getMessageInfo();
            if (presenter.mView.isViewAdded() && !StringUtils.isEmpty(info) ) {
                CPToast.makeText(info).show();
            }
            // A null response does nothing and the page stays; closeFacePaySuccess does its own
            // context check.
            presenter.closeFacePaySuccess();
        }
    }
}
