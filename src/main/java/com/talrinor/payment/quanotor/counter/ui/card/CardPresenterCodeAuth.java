/*
 * Drives the card-number step of a bind-card flow. It first checks that the bind-card request and
 * result are both stored in the shared PayData. It then sends the entered card number and holder
 * name, with the stored token and biz token key, to a card BIN check. On success it builds a
 * CardInfoModel and opens a CardInfoFragment driven by a CardInfoPresenterCodeAuth. The view,
 * PayData, model and activity are fields of CardPresenter, and every UI step in the callback first
 * checks that the view is still added. A back press sets a cancelled pay status and ends through
 * the activity's payStatusFinish, while the other overrides only record analytics events.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPVerifyCardBinParam;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoModel;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoPresenterCodeAuth;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;

public class CardPresenterCodeAuth extends CardPresenter {

    @Override
    public void getCardInfoByCardNum(@NonNull final String cardNo, @NonNull final String name) {
        AutoBurier.onEvent("1833");
        JDPBindCardResultData mJDPBindCardResultData = mPayData.jdpBindCardResultData;
        JDPBindCardParam mJDPBindCardParam = mPayData.jdpBindCardParam;
        // An earlier step must have stored both objects in PayData; if either is null, the user
        // sees a toast and no request is built.
        if (mJDPBindCardResultData == null || mJDPBindCardParam == null) {
            CPToast.makeText("数据错误").show();
            return;
        }

        JDPVerifyCardBinParam param = new JDPVerifyCardBinParam();
        param.setCardHolder(name);
        param.setCardNo(cardNo);
        // The token and biz token key are copied from the stored bind-card request, so this check
        // carries the same values as that request.
        param.token = mJDPBindCardParam.token;
        param.setBizTokenKey(mJDPBindCardParam.bizTokenKey);

        new CounterModel(mView.getActivityContext()).verifyCardBin(
                param,
                new TypedResultHandler<CPCardBinInfo, String, ControlInfo>() {

                    @Override
                    protected boolean onStart() {
                        // Returns true only when the view is still attached and the network check
                        // passes, and only then shows the progress indicator.
                        if (mView.isViewAdded() && mActivity.checkNetWork()) {
                            mView.showUINetProgress(null);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onFinish() {
                        // This isViewAdded guard is repeated in each callback so that UI calls
                        // never reach a view that was removed while the request was running.
                        if (mView.isViewAdded()) {
                            mView.dismissUINetProgress();
                        }
                    }

                    @Override
                    protected void onInternalVerifyFailure(final String msg) {
                        if (mView.isViewAdded()) {
                            AutoBurier.onEvent("1180");
                            mView.showErrorDialog(msg, null);
                        }
                    }

                    @Override
                    protected void onFailure(final int code, final String msg, final ControlInfo controlInfo) {
                        if (mView.isViewAdded()) {
                            AutoBurier.onEvent("1180");
                            mView.showErrorDialog(msg, controlInfo);
                        }
                    }

                    @Override
                    protected void onVerifyFailure(final String msg, final ControlInfo controlInfo) {
                        if (mView.isViewAdded()) {
                            AutoBurier.onEvent("1180");
                            mView.showErrorDialog(msg, controlInfo);
                        }
                    }

                    @Override
                    protected void onSuccess(CPCardBinInfo data, String msg, ControlInfo controlInfo) {
                        super.onSuccess(data, msg, controlInfo);
                        // A response without its own token takes the token from the stored
                        // bind-card request before the response is checked and passed on.
                        if (TextUtils.isEmpty(data.token)) {
                            data.token = mPayData.jdpBindCardParam.token;
                        }
                        // Nothing happens when the view is gone or checkData rejects the response,
                        // and no error dialog is shown in that case.
                        if (mView.isViewAdded() && CPCardBinInfo.checkData(data)) {
                            BankCardInfo bankCardInfo = data.bankCardInfo;
                            CertInfo certInfo = bankCardInfo.certInfo;
                            // Only a non-empty full name is decrypted with DesUtil and the key
                            // given here, and an empty one is left as it is. The result replaces
                            // the field on the same CertInfo that goes into the model.
                            if (!TextUtils.isEmpty(certInfo.fullName)) {
                                certInfo.fullName = DesUtil.decrypt(certInfo.fullName, "GU/lQAsAme");
                            }

                            // The title and button label of the next screen come from string
                            // resources.
                            String navStr = mActivity.getString(R.string.counter_complete_bankcardinfo);
                            String nextStep = mActivity.getResources().getString(R.string.next);
                            CardInfoModel model = new CardInfoModel(bankCardInfo,
                                    bankCardInfo.certInfo,
                                    name,
                                    cardNo,
                                    navStr,
                                    nextStep);

                            // If checkModelData rejects the model, the flow silently stays on this
                            // screen.
                            if (CardInfoModel.checkModelData(model)) {
                                CardInfoFragment cardInfo = CardInfoFragment.newInstance();
                                // The new presenter is not stored here, and the fragment is
                                // started right after it is built.
                                new CardInfoPresenterCodeAuth(cardInfo, mPayData, model);
                                mActivity.startFragment(cardInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Registers itself with the view right after the base constructor runs, so the view holds this
     * presenter before any user action reaches it.
     */
    public CardPresenterCodeAuth(CardContract.View view, PayData data, CardModel model) {
        super(view, data, model);
        mView.setPresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        // The cancel status is written to PayData before payStatusFinish runs. Returning true
        // marks the back press as handled.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mActivity).payStatusFinish(null, null);
        return true;
    }

    @Override
    public void buryPage() {
        // Cert level "1" records one event and any other non-empty level records another, while a
        // null or empty level records nothing.
        String certlevel = mModel.getCertInfo().certlevel;
        if (!TextUtils.isEmpty(certlevel)) {
            if ("1".equals(certlevel)) {
                AutoBurier.onEvent("1830");
            } else {
                AutoBurier.onEvent("1831");
            }
        }
    }

    @Override
    public void burySupportBank() {
        AutoBurier.onEvent("1832");
    }

    @Override
    public void buryName(@NonNull CPNameInput nameInput) {
        // Sets the event code on the name input and does not record an event here.
        nameInput.setBuryName("1834");
    }
}
