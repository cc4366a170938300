/*
 * Turns a card number and holder name typed on the card panel into a card bin recognition request,
 * and on success opens the card info panel for that card. getCardInfoByCardNum first writes the
 * typed values into the model's CertInfo and works out whether the holder name was edited.
 * getCardInfoFromFront then builds a FrontCardParam from those values and the order's pay
 * parameters, and sends it through a new CounterModel. Every callback checks isViewAdded before
 * touching the view. On success it decrypts the returned name, builds a CardInfoModel and pushes a
 * CardInfoFragment wired to a FrontCardInfoPresenter.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.FrontCardParam;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoModel;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.FrontCardInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 收银台卡面板的Presenter
 */
public class FrontCardPresenter extends CardPresenter {

    /**
     * Taken from the view once at construction, so the view must already be able to return its
     * activity here.
     */
    final CPActivity mActivity;
    final CardContract.View mView;
    final PayData mPayData;
    private final CardModel mModel;

    /**
     * FrontCardPresenter的构造函数
     * @param view 收银台卡面板View
     * @param payData 交易数据
     * @param model Model
     */
    public FrontCardPresenter(@NonNull CardContract.View view, @NonNull PayData payData, @NonNull CardModel model) {
        // The parent gets the same view, data and model; this subclass keeps its own references to
        // use in the request callbacks.
        super(view, payData, model);

        mModel = model;
        mPayData = payData;
        mView = view;
        mActivity = mView.getActivityContext();
        // Callers create this presenter without keeping the reference, so this registration is
        // what links it to the view.
        mView.setPresenter(this);
    }

    @Override
    public void getCardInfoByCardNum(@NonNull String cardNum, @NonNull String cardHolderName) {
        // The model's CertInfo is changed in place, so later reads of the model see the typed card
        // number and name.
        CertInfo certInfo = mModel.getCertInfo();
        certInfo.setCertNum(cardNum);
        boolean isNameChanged = false;
        // The name only counts as changed when certlevel is not "1". With certlevel "2", stored
        // "Zhang" and typed "Li", isNameChanged is true; with certlevel "1" it stays false
        // whatever is typed. If the stored fullName is null, equals returns false and the name
        // counts as changed.
        if (!"1".equals(certInfo.certlevel)) {
            isNameChanged = !cardHolderName.equals(certInfo.fullName);
        }
        // This must come after the comparison, because it overwrites the stored name that the
        // comparison reads.
        certInfo.setFullName(cardHolderName);
        getCardInfoFromFront(mPayData.getOrderPayParam(), cardNum, cardHolderName, isNameChanged);
    }

    private void getCardInfoFromFront(CPOrderPayParam orderPayParam, final String cardNum, final String cardHolderName,
                                      final boolean isNameChanged) {
        // Empty input or a missing order parameter shows a toast and sends no request, so no
        // callback runs.
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardHolderName) || orderPayParam == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        FrontCardParam param = new FrontCardParam();
        param.cardNum = cardNum;
        param.cardHolderName = cardHolderName;
        param.selectParam = orderPayParam.payParam;
        param.appId = orderPayParam.appId;
        CounterModel model = new CounterModel(mView.getActivityContext());
        model.frontCardbinRecogniz(param, new TypedResultHandler<CPCardBinInfo, String, ControlInfo>() {
            @Override
            protected boolean onStart() {
                // The fragment may have been removed before the request starts, so progress is
                // only shown while the view is attached.
                if(!mView.isViewAdded()) {
                    return false;
                }
                mView.showUINetProgress(null);
                return true;
            }

            @Override
            protected void onSuccess(CPCardBinInfo cardBinInfo, String s, ControlInfo controlInfo) {
                super.onSuccess(cardBinInfo, s, controlInfo);
                // If the view is gone or checkData rejects the response, it returns without an
                // error dialog or a new panel.
                if(!mView.isViewAdded() || !CPCardBinInfo.checkData(cardBinInfo)) {
                    return;
                }
                BankCardInfo bankCardInfo = cardBinInfo.bankCardInfo;
                CertInfo certInfo = cardBinInfo.bankCardInfo.certInfo;
                // 证书信息解密
                if(certInfo != null && !TextUtils.isEmpty(certInfo.fullName)) {
                    String fullName = certInfo.fullName;
                    // Only a non-empty name is decrypted, and the plain text is written back into
                    // the response's CertInfo, which goes into the CardInfoModel below.
                    fullName = DesUtil.decrypt(fullName, "DES_KEY_PLACEHOLDER");// 解密
                    certInfo.fullName = fullName;
                }
                // Stays null unless the user edited the name, so the card info model only gets a
                // name when it differs from the stored one.
                String changedName = null;// 可能修改的姓名
                if (isNameChanged) {
                    changedName = cardHolderName;
                }
                CardInfoModel cardInfoModel = new CardInfoModel(bankCardInfo, certInfo, changedName, cardNum);
                // An invalid model ends the flow without opening the card info panel.
                if (!CardInfoModel.checkModelData(cardInfoModel)) {
                    return;
                }

                CardInfoFragment cardInfoFragment = CardInfoFragment.newInstance();
                // The presenter attaches itself to the fragment in its constructor, so it must be
                // built before the fragment is started.
                new FrontCardInfoPresenter(cardInfoFragment, mPayData, cardInfoModel);
                mView.getActivityContext().startFragment(cardInfoFragment);

            }

            @Override
            protected void onInternalVerifyFailure(String errMsg) {
                // The event is recorded even when the view is detached, but the dialog is only
                // shown while it is attached. This path has no ControlInfo, so null is passed.
                AutoBurier.onEvent("1170");
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, null);
                }
            }

            @Override
            protected void onFailure(int failureType, String errMsg, ControlInfo controlInfo) {
                // Unlike the two verify paths, this one also calls the parent handler, and only
                // while the view is attached.
                AutoBurier.onEvent("1170");
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, controlInfo);
                    super.onFailure(failureType, errMsg, controlInfo);
                }
            }

            @Override
            protected void onVerifyFailure(String errMsg, ControlInfo controlInfo) {
                AutoBurier.onEvent("1170");
                if(mView.isViewAdded()) {
                    mView.showErrorDialog(errMsg, controlInfo);
                }
            }

            @Override
            protected void onFinish() {
                // Pairs with the progress shown in onStart.
                if(mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }
        });
    }

}
