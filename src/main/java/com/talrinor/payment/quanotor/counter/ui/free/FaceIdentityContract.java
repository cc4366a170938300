/*
 * Defines the contract between the face-identity screen and its presenter. The presenter sends
 * requests to open face pay and to verify a face, and the view receives their outcomes. The view
 * also supplies the Context and biz token key that FaceIdentityPresenter needs to build each
 * request.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import android.content.Context;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.counter.entity.CPFaceIdentityResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPFaceIdentityRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayOpenRequestParam;

public interface FaceIdentityContract {
    /**
     * FaceIdentityPresenter uses getContext to create its CounterModel and getBizTokenKey to tag
     * every request parameter.
     */
    interface View extends BaseView<Presenter> {
        Context getContext();

        void openFacePaySuccess(CPFacePayOpenResultData resultData);

        /**
         * FaceIdentityPresenter calls this when the open result is neither a pass nor an intercept
         * and isNeedVerify is true.
         */
        void openNeedVerify(CPFacePayOpenResultData resultData);

        /**
         * Receives a non-null face verification result.
         */
        void identitySuccessToPay(CPFaceIdentityResultData resultData);

        void showErrorDialog(String content, ControlInfo controlInfo);

        void downGradeToPassword();

        String getBizTokenKey();
    }

    /**
     * start in FaceIdentityPresenter only delegates to updateViewData.
     */
    interface Presenter extends BasePresenter {
        void updateViewData();

        void openFacePay(CPFacePayOpenRequestParam param);

        void faceVerify(CPFaceIdentityRequestParam param);

    }
}
