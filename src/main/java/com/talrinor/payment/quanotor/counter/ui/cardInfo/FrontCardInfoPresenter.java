/*
 * Binds the card shown on the card info panel through a network request and, on success, ends the
 * counter with a success result that describes the new card. bindCard checks the order data and
 * asks the view to check its fields before frontBindCard builds the request. The card data comes
 * from the view combined with the CardInfoModel, and the app id and pay parameters come from the
 * shared PayData. Each callback checks isViewAdded before touching the view. On success the
 * response's card fields are copied into ReturnExtraData, and the success status is set on PayData
 * and passed to CounterActivity.payStatusFinish.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import android.support.annotation.NonNull;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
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

/**
 * 收银台卡信息面板的Presenter
 */
public class FrontCardInfoPresenter extends CardInfoPresenter {

    final CardInfoContract.View mView;
    final CPActivity mActivity;
    /**
     * This is the same PayData passed along from the channel and card panels, so status written
     * here is seen by the activity.
     */
    final PayData mPayData;
    private final CardInfoModel mModel;

    /**
     * FrontCardInfoPresenter的构造函数
     * @param view 收银台卡信息面板View
     * @param payData 交易数据
     * @param model Model
     */
    public FrontCardInfoPresenter(@NonNull CardInfoContract.View view, @NonNull PayData payData,
                                  @NonNull CardInfoModel model) {
        super(view, payData, model);

        // As on the card panel, callers drop the reference, and setPresenter below is what keeps
        // this presenter linked to its view.
        mView = view;
        mPayData = payData;
        mModel = model;
        mActivity = mView.getActivityContext();
        mView.setPresenter(this);
    }

    @Override
    public void bindCard() {
        // A null PayData or order parameter shows a toast and stops before any request.
        if(mPayData == null || mPayData.getOrderPayParam() == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        mView.checkIsAllCompleted();
        frontBindCard();
    }

    /**
     * 绑卡
     */
    private void frontBindCard() {
        FrontBindCardParam frontBindCardParam = new FrontBindCardParam();
        // The view builds the bank card data from its own input fields together with the model it
        // was given.
        frontBindCardParam.bankCard = mView.getBankCardInfo(mModel);
        CPOrderPayParam orderPayParam = mPayData.getOrderPayParam();
        frontBindCardParam.appId = orderPayParam.appId;
        frontBindCardParam.selectParam = orderPayParam.payParam;
        // A new CounterModel is created for each request, bound to the view's activity.
        CounterModel model = new CounterModel(mView.getActivityContext());
        model.bindCard(frontBindCardParam, new TypedResultHandler<BindCardResponse, String, ControlInfo>() {

            @Override
            protected boolean onStart() {
                // Progress is only shown while the fragment is still attached.
                if(!mView.isViewAdded()) {
                    return false;
                }
                mView.showUINetProgress(null);
                return true;
            }

            @Override
            protected void onInternalVerifyFailure(String errMsg) {
                // The event is recorded whether or not the view is attached; the dialog gets no
                // ControlInfo on this path.
                AutoBurier.onEvent("1210");
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, null);
                }
            }

            @Override
            protected void onFinish() {
                // Pairs with the progress shown in onStart.
                if(mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(BindCardResponse bindCardResponse, String s, ControlInfo controlInfo) {
                super.onSuccess(bindCardResponse, s, controlInfo);
                // 回传数据赋值
                ReturnExtraData returnExtraData = new ReturnExtraData();
                // When the response or its cardInfo is null, the extra data keeps its default
                // fields, but the result below is still reported as success.
                if(bindCardResponse != null && bindCardResponse.cardInfo != null) {
                    returnExtraData.channelID = bindCardResponse.cardInfo.payChannelId;
                    returnExtraData.title = bindCardResponse.cardInfo.desc;
                    returnExtraData.subTitle = bindCardResponse.cardInfo.remark;
                    returnExtraData.logo = bindCardResponse.cardInfo.logo;
                    returnExtraData.cardLabel = bindCardResponse.cardInfo.cardLabel;
                    returnExtraData.singleLimit = bindCardResponse.cardInfo.singleLimit;
                    returnExtraData.dayLimit = bindCardResponse.cardInfo.dayLimit;
                    returnExtraData.phoneEnd = bindCardResponse.cardInfo.phoneEnd;
                    returnExtraData.bankCodeEn = bindCardResponse.cardInfo.bankCodeEn;
                }

                // The status is set on the shared PayData before payStatusFinish is called, so the
                // activity sees it when it finishes. The activity must be a CounterActivity, or
                // the cast that follows throws ClassCastException.
                mPayData.mPayStatus = "JDP_PAY_SUCCESS";
                CPPayResultInfo cpPayResultInfo = new CPPayResultInfo();
                cpPayResultInfo.payStatus = "JDP_PAY_SUCCESS";
                cpPayResultInfo.extraData = returnExtraData;

                ((CounterActivity) mView.getActivityContext()).payStatusFinish(cpPayResultInfo, null);
            }

            @Override
            protected void onVerifyFailure(String errMsg, ControlInfo controlInfo) {
                AutoBurier.onEvent("1210");
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, controlInfo);
                }
            }

            @Override
            protected void onFailure(int failureType, String errMsg) {
                // This overload takes no ControlInfo, so the dialog gets null; the parent handler
                // is called even when the view is detached.
                AutoBurier.onEvent("1210");
                super.onFailure(failureType, errMsg);
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, null);
                }
            }
        });
    }
}
