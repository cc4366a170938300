/*
 * Confirms a quick payment on the receipt-loan channel once the pay password is entered, sending a
 * confirm request instead of the parent's pay request. It builds a CPBTQuickPayConfirmParam from
 * the pay info with the input, sets the token given to the constructor, and adds the order info.
 * It then packs the passwords, card and certificate flag into an encrypted bizData. The reply goes
 * to the parent's PayResultProcessor.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;

/**
 * 白条快捷支付的密码验证presenter：密码通过btQuickPayConfirm确认，请求带上快捷支付查询返回的token
 */
public class ReceiptLoanShortCutPayPasswordPresenter extends PayCheckPasswordPresenter {

    /**
     * 白条快捷支付查询返回的token
     */
    private final String mToken;

    public ReceiptLoanShortCutPayPasswordPresenter(PayCheckPasswordContract.View view, PayCheckPasswordModel model, PayData payData, String token) {
        super(view, model, payData);
        mToken = token;
    }

    @Override
    protected void pay(String tdSignedData) {
        CPActivity activity = mView.getActivityContext();
        // Without an activity context nothing is sent and no result callback ever fires.
        if (activity == null) {
            return;
        }
        CPPayInfo payInfo = getPayInfoWithInput(tdSignedData);
        CPBTQuickPayConfirmParam param = new CPBTQuickPayConfirmParam();
        param.clonePayParamByPayInfo(payInfo);
        param.setPayChannelInfo(payInfo.payChannel);
        // The token must come from the same quick-pay query, because the confirm request carries
        // it unchanged.
        param.token = mToken;
        param.setOrderInfo(mPayData.getOrderPayParam());
        param.setSignData();
        // The passwords travel only inside the encrypted bizData.
        PayBizData payBizData = new PayBizData();
        payBizData.setMobilePayPwd(payInfo.mobilePayPwd);
        payBizData.setPcPwd(payInfo.pcPwd);
        // The card is optional; without one, bizData only carries the passwords and the
        // certificate flag.
        if (payInfo.bankCardInfo != null) {
            payBizData.setBankCard(payInfo.bankCardInfo.getPayParamBankCard());
        }
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        // bizData is PayBizData serialized by Gson and then AES-encrypted with
        // RunningContext.AES_KEY, and data sends RunningContext.AES_KEY_RSA alongside it.
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;

        mPayData.counterProcessor.btQuickPayConfirm(activity, param, new PayResultProcessor());
    }
}
