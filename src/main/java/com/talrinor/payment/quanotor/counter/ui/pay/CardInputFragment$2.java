/*
 * Handles the card-BIN recognition response for the card number sent by
 * CardInputFragment.recognizeCarbin. onStart shows progress and onFinish dismisses it, each only
 * while the fragment is attached. Every failure path records the same bury event and, if the
 * fragment is still attached, shows either a toast or an error dialog routed through
 * CounterActivity.processErrorControl. On success it stores the BIN info and token in the shared
 * PayData, settles the holder name and opens CardInfoFragment for the second step.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.PayErrorDialog;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

 class CardInputFragment$2 extends TypedResultHandler<CPCardBinInfo, String, ControlInfo> {

     CardInputFragment$2(CardInputFragment arg0,String arg1){
		super();
		cardInputFragment = arg0;
		bankCardNum = arg1;
	}

	@Override
     protected boolean onStart() {
         // When the fragment is detached, this returns false and shows no progress; otherwise it
         // returns the result of showNetProgress.
         if (!cardInputFragment.isAdded()) {
             return false;
         }
         return cardInputFragment.showNetProgress(null, null, 1);
     }

     @Override
     protected void onFinish() {

         if (cardInputFragment.isAdded()) {
        	 cardInputFragment.dismissProgress();
         }
     }

     @Override
     protected void onInternalVerifyFailure(String msg) {
         AutoBurier.onEvent("1180");
         if (!cardInputFragment.isAdded()) {
             return;
         }
         CPToast.makeText(msg).show();
     }

     @Override
     protected void onFailure(int rspCode, String msg, ControlInfo info) {
         AutoBurier.onEvent("1180");
         if (!cardInputFragment.isAdded()) {
             return;
         }

         // A null info with an empty msg shows nothing, while any non-null info gets the dialog
         // even if msg is empty.
         if (info == null && !TextUtils.isEmpty(msg)) {
             CPToast.makeText(msg).show();
         }
         else if (info != null) {
             PayNewErrorDialog errorDialog = new PayNewErrorDialog(cardInputFragment.mActivity);
             errorDialog.setControlListner(new CardInputFragment$2$1(this, errorDialog));
             ((CounterActivity) cardInputFragment.mActivity).processErrorControl(msg, info, errorDialog);
         }
     }

     @Override
     protected void onSuccess(CPCardBinInfo t, String u, ControlInfo info) {
         super.onSuccess(t, u, info);
         // If the card info or the token is missing, the handler shows a toast and returns before
         // PayData is touched.
         if (null == t.bankCardInfo || null == t.token) {
             CPToast.makeText("数据错误").show();
             return;
         }
         if (t.bankCardInfo.certInfo != null
                 && !TextUtils.isEmpty(t.bankCardInfo.certInfo.fullName)) {
             // The full name is decrypted with DesUtil and written back in place, so later readers
             // of this CertInfo see the decrypted value.
             t.bankCardInfo.certInfo.fullName = DesUtil.decrypt(t.bankCardInfo.certInfo.fullName, "DES_KEY_PLACEHOLDER");
         }
         cardInputFragment.mPayData.cardBinInfo = t;
         cardInputFragment.mPayData.comBankCardChannelid = "JDP_ADD_NEWCARD";
         cardInputFragment.mPayData.comBankCardToken = t.token;
         BankCardInfo bankCardInfo = cardInputFragment.mPayData.cardBinInfo == null ? null : cardInputFragment.mPayData.cardBinInfo.bankCardInfo;
         CertInfo certInfo = bankCardInfo == null ? null : bankCardInfo.certInfo;
         // 进入添加银行卡第二步
         String inputFullName = cardInputFragment.mCardInputView.getCardHolder();
         // The typed name replaces mFullName when the account has no CertInfo, or when its
         // certlevel is not "1" and the typed name differs from its full name. Example: with
         // certlevel "1", mFullName keeps its value whatever is typed.
         if (cardInputFragment.mCertInfo == null
                 || (!"1".equals(cardInputFragment.mCertInfo.certlevel) && !inputFullName.equals(cardInputFragment.mCertInfo.fullName))) {
             cardInputFragment.mFullName = inputFullName;
         }
         CardInfoFragment cardinfo = new CardInfoFragment();
         // CardInfoFragment is pushed only if initData returns true.
         if (cardinfo.initData(bankCardInfo, certInfo, cardInputFragment.mFullName, bankCardNum,
        		 cardInputFragment.mActivity.getResources().getString(R.string.counter_complete_bankcardinfo))) {
        	 cardInputFragment.mActivity.startFragment(cardinfo);
         }
     }

     @Override
     protected void onVerifyFailure(String errorMsg, final ControlInfo info) {
         AutoBurier.onEvent("1180");
         if (!cardInputFragment.isAdded()) {
             return;
         }
         // The dialog is used only when info has a non-empty controlList, and in that case its
         // errorCode is also recorded as an extra event. Otherwise the message is shown as a
         // toast.
         if (info != null && !ListUtil.isEmpty(info.controlList)) {
             AutoBurier.onEvent(info.errorCode);
             PayErrorDialog errorDialog = new PayErrorDialog(cardInputFragment.mActivity);
             errorDialog.setControlListner(new CardInputFragment$2$2(this, errorDialog));
             ((CounterActivity) cardInputFragment.mActivity).processErrorControl(errorMsg, info,
                     errorDialog);
         }
         else {
             CPToast.makeText(errorMsg).show();
         }
     }

	final CardInputFragment cardInputFragment;
	/**
	 * Card number sent in the request, passed on to CardInfoFragment on success.
	 */
	private final String bankCardNum;
 };
