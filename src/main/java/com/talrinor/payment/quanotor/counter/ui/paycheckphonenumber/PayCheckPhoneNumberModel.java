/*
 * Holds the data of the card-and-phone check page: the checked channel, its card and its
 * description. Everything comes from the pay data and pay info given to init.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayModel;

/**
 * 校验卡号和手机号页面的数据：要支付的渠道及其银行卡（不用支付返回）
 */
public class PayCheckPhoneNumberModel extends PayCheckBirthdayModel {

    public static PayCheckPhoneNumberModel getPayCheckPhoneNumberModel(PayData payData, CPPayInfo payInfo) {
        PayCheckPhoneNumberModel model = new PayCheckPhoneNumberModel();
        // The factory must call init, because every getter reads the pay info and channel set by
        // it.
        model.init(payData, payInfo);
        return model;
    }

    /**
     * 收银台数据、支付信息或支付渠道缺失时返回true，不能打开页面
     */
    @Override
    public boolean isCheckModel() {
        // True means the page cannot open because data is missing.
        return isPayInfoMissing();
    }

    /**
     * 要核对的银行卡：支付信息里的卡，没有时用渠道的卡
     */
    public BankCardInfo getBankCardInfo() {
        // Prefers the pay info's card: if the pay info has none, the channel's card is used, and
        // the result may still be null.
        return getPayInfo().bankCardInfo != null ? getPayInfo().bankCardInfo : getPayChannel().bankCardInfo;
    }

    /**
     * 卡的说明：渠道名称
     */
    public String getCardDesc() {
        // Read straight from the channel's desc; the fragment hides the label when it is empty.
        return getPayChannel().desc;
    }
}
