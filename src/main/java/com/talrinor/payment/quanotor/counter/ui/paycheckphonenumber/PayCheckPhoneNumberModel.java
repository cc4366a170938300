package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 校验卡号和手机号页面的数据：要支付的渠道及其银行卡
 */
public class PayCheckPhoneNumberModel extends BaseDataModel {

    private PayData mPayData;
    private CPPayInfo mPayInfo;

    public static PayCheckPhoneNumberModel getPayCheckPhoneNumberModel(PayData payData, CPPayInfo payInfo) {
        PayCheckPhoneNumberModel model = new PayCheckPhoneNumberModel();
        model.mPayData = payData;
        model.mPayInfo = payInfo;
        if (payData != null) {
            model.setPayConfig(payData.getPayConfig());
            model.setGuideByServer(payData.isGuideByServer);
        }
        return model;
    }

    /**
     * 收银台数据、支付信息或支付渠道缺失时返回true，不能打开页面
     */
    public boolean isCheckModel() {
        return mPayData == null || mPayData.counterProcessor == null || mPayInfo == null || mPayInfo.payChannel == null;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    public CPPayChannel getPayChannel() {
        return mPayInfo.payChannel;
    }

    /**
     * 要核对的银行卡：支付信息里的卡，没有时用渠道的卡
     */
    public BankCardInfo getBankCardInfo() {
        return mPayInfo.bankCardInfo != null ? mPayInfo.bankCardInfo : mPayInfo.payChannel.bankCardInfo;
    }

    /**
     * 卡的说明：渠道名称
     */
    public String getCardDesc() {
        return mPayInfo.payChannel.desc;
    }

    /**
     * 支付底部文案（品牌），没有时为null
     */
    public String getPayBottomDesc() {
        return getPayConfig() != null ? getPayConfig().getNewBottomDesc() : null;
    }
}
