/*
 * Maps each counter request parameter class to the endpoint URL and response types used to call
 * it, by filling the static CPProtocolGroup table through CPProtocolGroup.addAction. The entries
 * here are added only when getInstance or reload runs initProtocolGroupActions. The class keeps no
 * per-instance state; getInstance lazily creates one shared object with double-checked locking.
 * The model callbacks, such as PayCallback, receive responses typed as the matching entry here
 * declares.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.talrinor.payment.quanotor.counter.entity.AutoReadMsgParam;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.BaseResultData;
import com.talrinor.payment.quanotor.counter.entity.BindCardResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCheckDigitalResultData;
import com.talrinor.payment.quanotor.counter.entity.CPCrossBorderRealNameResultData;
import com.talrinor.payment.quanotor.counter.entity.CPDealH5UrlResultData;
import com.talrinor.payment.quanotor.counter.entity.CPDigitalConfirmSMSResultData;
import com.talrinor.payment.quanotor.counter.entity.CPDigitalSendSMSResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFaceIdentityResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayCloseResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayVerifyResultData;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPSendSMSResultParam;
import com.talrinor.payment.quanotor.counter.entity.ChannelCouponList;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponResult;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.counter.entity.JDPLoginReturnModel;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.entity.JudgeRouteResultData;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.entity.PrizeAfterPayResponse;
import com.talrinor.payment.quanotor.counter.entity.QRCodeReqParam;
import com.talrinor.payment.quanotor.counter.entity.QueryResultData;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;

public class CounterProtocol implements CPProtocol {
    private static CounterProtocol instance = new CounterProtocol();
    /**
     * volatile is what makes the double-checked locking in getInstance sound: a thread that reads
     * a non-null reference outside the lock also sees a fully constructed object.
     */
    private static volatile CounterProtocol singleton;

    private CounterProtocol() {
    }

    /**
     * The group argument is not used. Registration goes through the static
     * CPProtocolGroup.addAction calls in initProtocolGroupActions instead.
     */
    public void load(CPProtocolGroup protocolGroup) {
    }

    /**
     * The first null check skips the lock once the object exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an object. Registration then
     * runs whether or not the object was just created.
     */
    public static CounterProtocol getInstance() {
        if (singleton == null) {
            synchronized (CounterProtocol.class) {
                if (singleton == null) {
                    singleton = new CounterProtocol();
                }
            }
        }
        // Actions are registered again on every call
        initProtocolGroupActions();
        return singleton;
    }

    /**
     * Runs the same registration that getInstance runs, without touching the singleton. Each run
     * rebuilds every URL from the CPUrl helpers at that moment.
     */
    public void reload() {
        initProtocolGroupActions();
    }

    /**
     * Every entry pairs a request class with a CPProtocolAction made of a URL, a boolean flag
     * (false in every entry here) and a result class. Some entries also take String and
     * ControlInfo as two further response types, the same three type arguments the model callbacks
     * declare. Seven URL builders are used: counterOpenUrl, counterUrl, getVisitControlUrl,
     * smsUrl, h5Judge, realNameUrl and facePayUrl. There are 46 entries, keyed by class, so adding
     * a request type means adding a line here with the response types its callback expects.
     */
    private static void initProtocolGroupActions() {
        // The plain pay request; PayCallback consumes its CPPayResponse, String and ControlInfo
        // types.
        CPProtocolGroup.addAction(CPPayParam.class, new CPProtocolAction(CPUrl.counterOpenUrl("pay"), false, CPPayResponse.class, String.class, ControlInfo.class));
        // The verify parameter is the one that goes to payConfirm; PayVerifyCallback handles its
        // response.
        CPProtocolGroup.addAction(CPPayParamVerify.class, new CPProtocolAction(CPUrl.counterOpenUrl("payConfirm"), false, CPPayResponse.class, String.class, ControlInfo.class));
        // This entry is keyed by its own class but uses the same counterOpenUrl path name, pay, as
        // CPPayParam, and the same three response types.
        CPProtocolGroup.addAction(CPPayConfirmParam.class, new CPProtocolAction(CPUrl.counterOpenUrl("pay"), false, CPPayResponse.class, String.class, ControlInfo.class));
        // This entry gives only one result type, CPPayConfig, with no String or ControlInfo.
        CPProtocolGroup.addAction(CPPayPrepareParam.class, new CPProtocolAction(CPUrl.counterOpenUrl("preparePay"), false, CPPayConfig.class));
        CPProtocolGroup.addAction(CPFetchPayChannelParam.class, new CPProtocolAction(CPUrl.counterUrl("fetchPayChannel"), false, CPPayChannelList.class));
        CPProtocolGroup.addAction(CPFetchCouponParam.class, new CPProtocolAction(CPUrl.counterUrl("fetchCouponInfo"), false, ChannelCouponList.class));
        CPProtocolGroup.addAction(CPFetchPlanInfoParam.class, new CPProtocolAction(CPUrl.counterUrl("fetchPlanInfo"), false, PlaneInfoResult.class));
        CPProtocolGroup.addAction(CPCardBinParam.class, new CPProtocolAction(CPUrl.counterOpenUrl("verifyCardBin"), false, CPCardBinInfo.class, String.class, ControlInfo.class));
        // The two-argument constructor is used with null here, so this entry names no result class
        // at all.
        CPProtocolGroup.addAction(CPSetMobilePayPwdParam.class, new CPProtocolAction(CPUrl.counterUrl("setPayPassword"), null));
        // The result class is null but the String and ControlInfo types are still given, so only
        // those two are declared for the response.
        CPProtocolGroup.addAction(CPCheckLongPayPwdParam.class, new CPProtocolAction(CPUrl.counterUrl("checkJdLongPwd"), false, null, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPAsyncQueryStatusParam.class, new CPProtocolAction(CPUrl.counterUrl("asyncQueryStatus"), false, CPPayResponse.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPPayCombinationParam.class, new CPProtocolAction(CPUrl.counterUrl("getCombinInfo"), false, CPPayCombinationResponse.class));
        CPProtocolGroup.addAction(CPSmallFreeParam.class, new CPProtocolAction(CPUrl.counterUrl("queryPayWayStatus"), false, PayWayResultData.class));
        CPProtocolGroup.addAction(CPSmallFreeSwitchParam.class, new CPProtocolAction(CPUrl.counterUrl("unifiedSwitch"), false, PayWayResultData.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPISShowParam.class, new CPProtocolAction(CPUrl.counterUrl("showPayWayList"), false, ShowPayWayResultData.class));
        CPProtocolGroup.addAction(JDPCardInfoParam.class, new CPProtocolAction(CPUrl.counterUrl("modifyBankCardInfo"), false, CPCardBinInfo.class));
        // QR code requests and JDPVisitControlParamModel, further down, both read
        // JDPVisitControlReturnModel, but from different visit-control paths: qrVisitControl and
        // visitControl.
        CPProtocolGroup.addAction(QRCodeReqParam.class, new CPProtocolAction(CPUrl.getVisitControlUrl("qrVisitControl"), false, JDPVisitControlReturnModel.class));
        CPProtocolGroup.addAction(AutoReadMsgParam.class, new CPProtocolAction(CPUrl.smsUrl("autoReadMsg"), false, BaseResultData.class));
        CPProtocolGroup.addAction(CPFetchCommonCouponParam.class, new CPProtocolAction(CPUrl.counterUrl("fetchCommonCoupon"), false, CommonCouponResult.class));
        CPProtocolGroup.addAction(FrontPayChannelParam.class, new CPProtocolAction(CPUrl.counterUrl("getPrePayChannel"), false, FrontPayChannelResponse.class));
        // The pre-verify card bin request reads the same CPCardBinInfo type as verifyCardBin and
        // modifyBankCardInfo, but uses counterUrl rather than counterOpenUrl.
        CPProtocolGroup.addAction(FrontCardParam.class, new CPProtocolAction(CPUrl.counterUrl("preVerifyCardBin"), false, CPCardBinInfo.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(FrontBindCardParam.class, new CPProtocolAction(CPUrl.counterUrl("bindCard"), false, BindCardResponse.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPPaySetParam.class, new CPProtocolAction(CPUrl.counterUrl("paySet"), false, PaySetResultData.class));
        // The route-judging request is the only entry built with h5Judge.
        CPProtocolGroup.addAction(CPJudgeRouteParam.class, new CPProtocolAction(CPUrl.h5Judge("judgeRoute"), false, JudgeRouteResultData.class));
        CPProtocolGroup.addAction(JDPayAccessParamModel.class, new CPProtocolAction(CPUrl.getVisitControlUrl("access"), false, JDPayAccessReturnModel.class));
        CPProtocolGroup.addAction(JDPVisitControlParamModel.class, new CPProtocolAction(CPUrl.getVisitControlUrl("visitControl"), false, JDPVisitControlReturnModel.class));
        // repeatActiveCode is declared with the same three pay response types as the pay
        // endpoints.
        CPProtocolGroup.addAction(JDPSendCodeParamModel.class, new CPProtocolAction(CPUrl.counterUrl("repeatActiveCode"), false, CPPayResponse.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(JDPLoginParamModel.class, new CPProtocolAction(CPUrl.counterUrl("login"), false, JDPLoginReturnModel.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPMarketingInfoParam.class, new CPProtocolAction(CPUrl.counterUrl("prizeAfterPayQuery"), false, PrizeAfterPayResponse.class));
        CPProtocolGroup.addAction(QueryBtFastInfoParam.class, new CPProtocolAction(CPUrl.counterUrl("btQuickQuery"), false, BtFastResultDataResponse.class, String.class, ControlInfo.class));
        // BtQuickPayConfirmCallback consumes this entry's CPPayResponse, String and ControlInfo
        // response.
        CPProtocolGroup.addAction(CPBTQuickPayConfirmParam.class, new CPProtocolAction(CPUrl.counterUrl("btQuickPayConfirm"), false, CPPayResponse.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(QueryBtFastSendSmsParam.class, new CPProtocolAction(CPUrl.counterUrl("btQuickPaySendSMS"), false, BTQuickSendSMSResponse.class));
        // The real-name entries, here and in the next two lines, use realNameUrl. auth and
        // authConfirm read CPPayResponse as their only result type.
        CPProtocolGroup.addAction(CPQueryUserInfoParam.class, new CPProtocolAction(CPUrl.realNameUrl("queryUserInfo"), false, QueryResultData.class));
        CPProtocolGroup.addAction(CPAuthParam.class, new CPProtocolAction(CPUrl.realNameUrl("auth"), false, CPPayResponse.class));
        CPProtocolGroup.addAction(CPAuthConfirmParam.class, new CPProtocolAction(CPUrl.realNameUrl("authConfirm"), false, CPPayResponse.class));
        CPProtocolGroup.addAction(CPGetUserInfoParam.class, new CPProtocolAction(CPUrl.counterUrl("getUserInfo"), false, CPUserInfoResultData.class));
        CPProtocolGroup.addAction(CPDealH5UrlRequestParam.class, new CPProtocolAction(CPUrl.smsUrl("dealH5Url"), false, CPDealH5UrlResultData.class));
        // facePayUrl entries pass multi-segment names such as facePay/facepayVerify, so the part
        // after facePayUrl's own base is taken whole from these strings.
        CPProtocolGroup.addAction(CPFaceIdentityRequestParam.class, new CPProtocolAction(CPUrl.facePayUrl("facePay/facepayVerify"), false, CPFaceIdentityResultData.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPFacePayCloseRequestParam.class, new CPProtocolAction(CPUrl.facePayUrl("facePay/facepayClose"), false, CPFacePayCloseResultData.class));
        CPProtocolGroup.addAction(CPFacePayOpenRequestParam.class, new CPProtocolAction(CPUrl.facePayUrl("facePay/facepayOpen"), false, CPFacePayOpenResultData.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPFacePayVerifyRequestParam.class, new CPProtocolAction(CPUrl.facePayUrl("facePay/verifyAndOpen"), false, CPFacePayVerifyResultData.class, String.class, ControlInfo.class));
        // The SMS send here uses facePayUrl with basic/sms/sendSms, not smsUrl, even though smsUrl
        // exists for autoReadMsg and dealH5Url.
        CPProtocolGroup.addAction(CPSendSMSRequestParam.class, new CPProtocolAction(CPUrl.facePayUrl("basic/sms/sendSms"), false, CPSendSMSResultParam.class, String.class, ControlInfo.class));
        // The external/ prefix is part of the name passed to counterUrl, not something the builder
        // adds.
        CPProtocolGroup.addAction(CPCrossBorderRealNameParam.class, new CPProtocolAction(CPUrl.counterUrl("external/crossBorderRealName"), false, CPCrossBorderRealNameResultData.class, String.class, ControlInfo.class));
        // The three certificate entries, here and in the next two lines, share the
        // account/certificate path under facePayUrl and each declare String and ControlInfo
        // alongside their own result type.
        CPProtocolGroup.addAction(CPCheckDigitalParam.class, new CPProtocolAction(CPUrl.facePayUrl("account/certificate/getStatus"), false, CPCheckDigitalResultData.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPDigitalSendSMSParam.class, new CPProtocolAction(CPUrl.facePayUrl("account/certificate/sendSms"), false, CPDigitalSendSMSResultData.class, String.class, ControlInfo.class));
        CPProtocolGroup.addAction(CPDigitalConfirmSMSParam.class, new CPProtocolAction(CPUrl.facePayUrl("account/certificate/confirmSms"), false, CPDigitalConfirmSMSResultData.class, String.class, ControlInfo.class));
    }
}
