/*
 * Handles the answer to card-number recognition and moves the flow on to the card-details step.
 * While the request runs it shows progress on the fragment, and removes it when the request
 * finishes. Failures are recorded and shown either as a toast or as a control dialog wired to
 * CardBinControlListener. On success it decrypts the returned holder name, picks the holder name
 * to carry forward, and opens a CardAddFragment filled with the returned card info, its identity
 * info and the typed card number.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.text.TextUtils;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.PayErrorDialog;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

class CardBinQueryHandler extends TypedResultHandler<CPCardBinInfo,String, ControlInfo>
{
    final CardBinFragment cardBinFragment;
    /**
     * Holder and number as they were typed when the query was sent, not as the input holds them
     * when the answer arrives.
     */
    final String cardHolder;
    final String bankCardNum;

    CardBinQueryHandler(CardBinFragment cardBinFragment, String cardHolder, String bankCardNum){
        super();
        this.cardBinFragment = cardBinFragment;
        this.cardHolder = cardHolder;
        this.bankCardNum = bankCardNum;
    }

    @Override
    protected boolean onStart() {
        // Returns false when the fragment is detached, and otherwise passes on what
        // showNetProgress reports; onFinish removes that progress.
        if (!cardBinFragment.isAdded()) {
            return false;
        }
        return cardBinFragment.showNetProgress(null, null, 1);
    }

    @Override
    protected void onFinish() {
        if (cardBinFragment.isAdded()) {
            cardBinFragment.dismissProgress();
        }
    }

    @Override
    protected void onInternalVerifyFailure(String message) {
        AutoBurier.onEvent("1170");
        CPToast.makeText(message).show();
    }

    @Override
    protected void onFailure(int messageCode, String message, ControlInfo resultData) {
        // Only records the event; what the user sees is left to the base handler.
        AutoBurier.onEvent("1170");
        super.onFailure(messageCode, message, resultData);
    }

    @Override
    protected void onVerifyFailure(String message, ControlInfo resultData)
    {
        AutoBurier.onEvent("1170");
        if (cardBinFragment.isAdded()) {
            // A control dialog is used only when a non-empty control list is returned; otherwise
            // the message is shown as a toast, and nothing is shown once the fragment is detached.
            if (resultData != null
                    && !ListUtil.isEmpty(resultData.controlList)) {
                AutoBurier.onEvent(resultData.errorCode);
                final PayErrorDialog controlDialog = new PayErrorDialog(cardBinFragment.mActivity);
                controlDialog.setControlListner(new CardBinControlListener(this, controlDialog));
                controlDialog.showControlDialog(resultData);
            } else {
                CPToast.makeText(message).show();
            }
        }
    }

    @Override
    protected void onSuccess(CPCardBinInfo cardBinResponse, String responseMessage, ControlInfo controlInfo){
        super.onSuccess(cardBinResponse, responseMessage, controlInfo);
        // A missing front data, response or card info stops here with a toast and no navigation.
        if (cardBinFragment.mFrontData == null || cardBinResponse == null || cardBinResponse.bankCardInfo == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        // The returned full name is decrypted in place before it is passed on, and only when it is
        // present.
        if (cardBinResponse.bankCardInfo.certInfo != null && !TextUtils.isEmpty(cardBinResponse.bankCardInfo.certInfo.fullName)) {
            cardBinResponse.bankCardInfo.certInfo.fullName = DesUtil.decrypt(cardBinResponse.bankCardInfo.certInfo.fullName,
                    "DES_KEY_PLACEHOLDER");
        }
        BankCardInfo bankCardInfo = cardBinResponse.bankCardInfo;
        CertInfo certInfo = null;
        if (cardBinResponse.bankCardInfo != null && cardBinResponse.bankCardInfo.certInfo != null) {
            certInfo = cardBinResponse.bankCardInfo.certInfo;
        }
        //没有实名认证且输入的持卡人和实名返回的持卡人不一致
        if (!"1".equals(cardBinFragment.mCertInfo.certlevel)
                && !cardHolder.equals(cardBinFragment.mCertInfo.fullName)) {
            cardBinFragment.mFullName = cardHolder;
        }
        CardAddFragment fragment = new CardAddFragment();
        // The next step starts only if initData accepts the data; a response without identity info
        // leaves certInfo null, so initData refuses with its own toast.
        if (fragment.initData(bankCardInfo, certInfo, cardBinFragment.mFullName, bankCardNum)) {
            cardBinFragment.mActivity.startFragment(fragment);
        }
    }
}
