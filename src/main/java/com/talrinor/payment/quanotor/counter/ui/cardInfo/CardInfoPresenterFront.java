/*
 * Submits the completed card details as a front bind-card request and, on success, ends the
 * counter flow with a pay-success result that carries the bound card's display details. bindCard
 * checks that PayData and its order parameters exist, then frontBindCard builds a
 * FrontBindCardParam from the card the view assembles out of mModel and from the order's appId and
 * payParam. It sends the parameter through CounterModel.bindCard. The failure callbacks and
 * onStart/onFinish touch the UI only while the view is attached. The success path writes
 * mPayData.mPayStatus and hands the result to the activity, cast to CounterActivity, through
 * payStatusFinish.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import android.support.annotation.NonNull;

import com.branorio.common.bury.autobury.JDPayBury;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.counter.entity.BindCardResponse;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ReturnExtraData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

public class CardInfoPresenterFront extends CardInfoPresenter {
    public CardInfoPresenterFront(@NonNull CardInfoContract.View view, @NonNull PayData payData, @NonNull CardInfoModel model) {
        super(view, payData, model);
    }


    @Override
    public void bindCard() {
        // frontBindCard reads the order parameters without its own null check, so this guard must
        // run first; failing it shows a toast and sends nothing.
        if (mPayData == null || mPayData.getOrderPayParam() == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        frontBindCard();
    }

    private void frontBindCard() {
        FrontBindCardParam frontBindCardParam = new FrontBindCardParam();
        // The view turns the CardInfoModel into the BankCardInfo that is sent.
        frontBindCardParam.bankCard = mView.getBankCardInfo(mModel);
        CPOrderPayParam orderPayParam = mPayData.getOrderPayParam();
        frontBindCardParam.appId = orderPayParam.appId;
        frontBindCardParam.selectParam = orderPayParam.payParam;

        CounterModel counterModel = new CounterModel(mActivity);
        counterModel.bindCard(frontBindCardParam, new TypedResultHandler<BindCardResponse, String, ControlInfo>() {

            @Override
            protected boolean onStart() {
                // As in the card presenter, the request goes ahead with progress shown only when
                // the view is attached and checkNetWork passes; otherwise onStart returns false.
                if (mView.isViewAdded() && mActivity.checkNetWork()) {
                    mView.showUINetProgress(null);
                    return true;
                }
                return false;
            }

            @Override
            protected void onInternalVerifyFailure(String verifyMsg) {
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(verifyMsg, null);
                }
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(BindCardResponse response, String comment, ControlInfo controlInfo) {
                super.onSuccess(response, comment, controlInfo);
                // A null response only records an exception event tagged "bindCard"; the flow is
                // neither finished nor shown an error.
                if (null == response) {
                    JDPayBury.onEvent("EXCEPTION_SERVER_RETURN_NULL", "bindCard");
                    return;
                }

                // When response.cardInfo is null, extraData keeps its default fields but the
                // success path still continues below.
                ReturnExtraData extraData = new ReturnExtraData();
                if (response != null && response.cardInfo != null) {
                    extraData.channelID = response.cardInfo.payChannelId;
                    // The card's desc becomes the result title and its remark the subtitle; the
                    // other fields are copied under the same names, with payChannelId stored as
                    // channelID.
                    extraData.title = response.cardInfo.desc;
                    extraData.subTitle = response.cardInfo.remark;
                    extraData.logo = response.cardInfo.logo;
                    extraData.cardLabel = response.cardInfo.cardLabel;
                    extraData.singleLimit = response.cardInfo.singleLimit;
                    extraData.dayLimit = response.cardInfo.dayLimit;
                    extraData.phoneEnd = response.cardInfo.phoneEnd;
                    extraData.bankCodeEn = response.cardInfo.bankCodeEn;
                }
                // The same success status is set on the shared PayData and on the result object
                // that the next lines pass to payStatusFinish.
                mPayData.mPayStatus = "JDP_PAY_SUCCESS";
                CPPayResultInfo payResponse = new CPPayResultInfo();
                payResponse.payStatus = "JDP_PAY_SUCCESS";
                payResponse.extraData = extraData;
                ((CounterActivity) mActivity).payStatusFinish(payResponse, null);
            }

            @Override
            protected void onVerifyFailure(String verifyMsg, ControlInfo controlInfo) {
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(verifyMsg, controlInfo);
                }
            }

            // This overrides the two-argument onFailure, unlike the three-argument form in
            // CardPresenterFront; super runs first and the dialog gets no ControlInfo.
            @Override
            protected void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(resultMsg, null);
                }
            }

        });
    }
}
