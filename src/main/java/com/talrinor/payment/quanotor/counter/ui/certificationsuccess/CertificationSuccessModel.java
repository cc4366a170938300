/*
 * Holds what the certification-success page needs: the SMS pay response to hand back when the flow
 * finishes, and the auth description shown on the page. getModel builds one from those two values
 * and leaves mPayData null, which is set only through setPayData. checkCardRealNameSuccessModel is
 * a separate static check on a PayData that logs and returns false when the data, its pay response
 * or that response's displayData is null.
 */
package com.talrinor.payment.quanotor.counter.ui.certificationsuccess;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

/**
 * 认证成功页面数据model
 */
public class CertificationSuccessModel extends BaseDataModel {
    private PayData mPayData;
    /**
     * Stored as received; the presenter decrypts it before display.
     */
    private String authDesc;
    private CPPayResponse smsPaySuccessResponse;
    /**
     * 校验传递进来的参数是否都有值
     */
    public static boolean checkCardRealNameSuccessModel(PayData data) {
        boolean result = true;
        // The checks are ordered outermost first, so short-circuiting stops before a deeper field
        // is read through a null reference.
        if (null == data || null == data.mPayResponse || null == data.mPayResponse.displayData) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is null");
            result = false;
        }
        return result;
    }

    public static CertificationSuccessModel getModel(CPPayResponse smsPaySuccessResponse, String authDesc) {
        CertificationSuccessModel model = new CertificationSuccessModel();
        model.setSmsPaySuccessResponse(smsPaySuccessResponse);
        model.setAuthDesc(authDesc);
        return model;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public void setPayData(PayData mPayData) {
        this.mPayData = mPayData;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public CPPayResponse getSmsPaySuccessResponse() {
        return smsPaySuccessResponse;
    }

    public void setSmsPaySuccessResponse(CPPayResponse smsPaySuccessResponse) {
        this.smsPaySuccessResponse = smsPaySuccessResponse;
    }
}
