/*
 * Holds the data the certification screen is built from. It stores the query result with the card
 * list, default entry and tip, the auth parameter string copied into the auth request, and the pay
 * response from the earlier SMS payment. The presenter passes that pay response on when the flow
 * finishes or moves to the success screen. getModel fills all three in one call, and
 * checkCardRealNameSuccessModel is a separate static null check on PayData.
 */
package com.talrinor.payment.quanotor.counter.ui.certification;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.QueryResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

public class CertificationModel extends BaseDataModel {

    /**
     * Source of the card list, title, tip and default entry. The presenter skips setting up the
     * screen when this is null.
     */
    private QueryResultData queryResultData;
    private String authParam;
    /**
     * Passed on unchanged to finishPay, to the SMS step and to the success screen.
     */
    private CPPayResponse smsPaySuccessResponse;

    public CertificationModel() {

    }

    /**
     * Stores each argument as given; none is checked for null here.
     */
    public static CertificationModel getModel(CPPayResponse smsPaySuccessResponse, QueryResultData queryResultData, String authParam) {
        CertificationModel model = new CertificationModel();
        model.setSmsPaySuccessResponse(smsPaySuccessResponse);
        model.setQueryResultData(queryResultData);
        model.setAuthParam(authParam);
        return model;
    }

    public static boolean checkCardRealNameSuccessModel(PayData data) {
        // Logs and returns false when the data, its pay response or that response's displayData is
        // null. It returns true as soon as all three are present and inspects no field values.
        if (data == null || data.mPayResponse == null || data.mPayResponse.displayData == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is null");
            return false;
        }

        return true;
    }

    public QueryResultData getQueryResultData() {
        return queryResultData;
    }

    public void setQueryResultData(QueryResultData queryResultData) {
        this.queryResultData = queryResultData;
    }

    public String getAuthParam() {
        return authParam;
    }

    public void setAuthParam(String authParam) {
        this.authParam = authParam;
    }

    public CPPayResponse getSmsPaySuccessResponse() {
        return smsPaySuccessResponse;
    }

    public void setSmsPaySuccessResponse(CPPayResponse smsPaySuccessResponse) {
        this.smsPaySuccessResponse = smsPaySuccessResponse;
    }
}
