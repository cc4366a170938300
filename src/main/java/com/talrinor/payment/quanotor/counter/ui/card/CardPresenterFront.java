/*
 * Sends the entered card number and holder name for card-bin recognition and, on success, opens
 * the card info screen with the result. getCardInfoByCardNum stores both values on the model's
 * CertInfo, then getCardInfoFromFront checks them, builds a FrontCardParam from them and the
 * order's pay parameters, and sends it through CounterModel.frontCardbinRecogniz. Every callback
 * of the result handler touches the UI only while mView.isViewAdded() is true. A progress
 * indicator is shown in onStart and dismissed in onFinish, and each of the three failure callbacks
 * opens an error dialog. A successful result becomes a CardInfoModel that, if it passes its check,
 * is wired to a new CardInfoFragment and CardInfoPresenterFront and pushed through mActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.FrontCardParam;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoModel;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoPresenterFront;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

public class CardPresenterFront extends CardPresenter {
    public CardPresenterFront(@NonNull CardContract.View view, @NonNull PayData payData, @NonNull CardModel model) {
        super(view, payData, model);
    }

    @Override
    public void getCardInfoByCardNum(@NonNull String cardNoString, @NonNull String userNameString) {
        // The values are written to the model's CertInfo before the checks below, so they stay on
        // the model even when the request is rejected for empty input.
        CertInfo info = mModel.getCertInfo();
        info.setCertNum(cardNoString);
        info.setFullName(userNameString);
        getCardInfoFromFront(mPayData.getOrderPayParam(), cardNoString, userNameString);
    }

    private void getCardInfoFromFront(CPOrderPayParam orderPayData, final String cardNoString, final String userNameString) {
        // TextUtils.isEmpty treats null as empty, so a null or empty number or name, or missing
        // order parameters, ends here with a toast and no request.
        if (TextUtils.isEmpty(cardNoString) || TextUtils.isEmpty(userNameString) || orderPayData == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        FrontCardParam param = new FrontCardParam();
        param.cardNo = cardNoString;
        param.cardHolder = userNameString;
        param.selectParam = orderPayData.payParam;
        param.appId = orderPayData.appId;
        // A new CounterModel bound to the hosting activity is created for each request.
        CounterModel model = new CounterModel(mActivity);
        model.frontCardbinRecogniz(param, new TypedResultHandler<CPCardBinInfo, String, ControlInfo>() {
            @Override
            protected void onSuccess(CPCardBinInfo cardBinInfo, String comment, ControlInfo controlInfo) {
                super.onSuccess(cardBinInfo, comment, controlInfo);
                // The result is dropped when the fragment is no longer attached or when
                // CPCardBinInfo.checkData rejects it.
                if (!mView.isViewAdded() || !CPCardBinInfo.checkData(cardBinInfo)) {
                    return;
                }
                BankCardInfo cardInfo = cardBinInfo.bankCardInfo;
                CertInfo certInfo = cardBinInfo.bankCardInfo.certInfo;
                if (certInfo != null && !TextUtils.isEmpty(certInfo.fullName)) {
                    // The holder name in the response is replaced in place by its
                    // DesUtil-decrypted form, so the CardInfoModel built below receives the
                    // decrypted name.
                    certInfo.fullName = DesUtil.decrypt(certInfo.fullName, "DES_KEY_PLACEHOLDER");
                }
                String subTitle = mActivity.getString(R.string.counter_complete_bankcardinfo);
                String bottomBtn = mActivity.getResources().getString(R.string.finish);
                // The model combines the returned card and cert info with the number and name the
                // user typed, plus the subtitle and button text read from resources.
                final CardInfoModel model = new CardInfoModel(cardInfo, certInfo, userNameString, cardNoString, subTitle, bottomBtn);
                // When checkModelData rejects the model, nothing further happens and no message is
                // shown.
                boolean isOk = CardInfoModel.checkModelData(model);
                if (isOk) {
                    CardInfoFragment cardInfoFragment = CardInfoFragment.newInstance();
                    // The presenter is created for the fragment and not kept in a variable here.
                    new CardInfoPresenterFront(cardInfoFragment, mPayData, model);
                    mActivity.startFragment(cardInfoFragment);
                }
            }

            @Override
            protected void onInternalVerifyFailure(String verifyMsg) {
                // An internal verify failure carries no ControlInfo, so null is passed to the
                // dialog.
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(verifyMsg, null);
                }
            }

            @Override
            protected void onFailure(int resultCode, String resultMsg, ControlInfo controlInfo) {
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(resultMsg, controlInfo);
                    // super.onFailure runs only while the view is attached, and after the dialog
                    // has been shown.
                    super.onFailure(resultCode, resultMsg, controlInfo);
                }
            }

            @Override
            protected void onVerifyFailure(String verifyMsg, ControlInfo controlInfo) {
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(verifyMsg, controlInfo);
                }
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected boolean onStart() {
                // Returns true only after the progress indicator is shown, which needs both an
                // attached view and a passing checkNetWork; otherwise it returns false and shows
                // nothing.
                if (mView.isViewAdded() && mActivity.checkNetWork()) {
                    mView.showUINetProgress(null);
                    return true;
                }
                return false;
            }
        });
    }
}
