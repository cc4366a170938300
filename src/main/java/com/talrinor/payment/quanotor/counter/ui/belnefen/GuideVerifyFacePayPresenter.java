/*
 * Runs a screen that asks the user to pass face identity verification and then submits the payment
 * with the verification result. The two constructors pick the mode. One keeps a CPPayInfo for an
 * ordinary payment; the other keeps a bind-card CPPayParam and channel and sets bindCardPayVerify.
 * start() calls updateViewData, which copies the risk-face message, sign result and business id
 * from the pay response into fields that goIdentityFace and the pay methods read later. On a
 * successful verification the callback goes to goBindCardPay, or to goPay, which picks externalPay
 * or internalPay. All three submit paths handle results the same way: block back while the request
 * runs, finish the payment on success, mark failure and show a toast or control dialog, and switch
 * to an SMS fragment when the server asks for a code.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.json.JsonAdapter;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.biometric.BiometricHelper;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.MethodMonitor;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.PayCertJson;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterBankCard;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

import java.io.Serializable;

public class GuideVerifyFacePayPresenter extends GuideOptimizeFacePayPresenter {
    /**
     * Set only by the first constructor, so it stays null in bind-card mode. In that mode
     * externalPay and internalPay return early, and onErrorDialogMainClick passes null on.
     */
    CPPayInfo payInfo;
    /**
     * True only when the bind-card constructor is used. After a successful face check it decides
     * between goBindCardPay and goPay.
     */
    boolean bindCardPayVerify;//绑卡支付时是否进行人脸核身
    /**
     * The bind-card request that goBindCardPay fills with the verification result and sign result
     * before sending it through combindPay.
     */
    private CPPayParam bindCardPayparam;
    /**
     * Only the bind-card SMS branch reads this, to rebuild a CPPayInfo; that branch does nothing
     * when it is null.
     */
    CPPayChannel payChannel;
    /**
     * This field and the three below are written only by updateViewData, and only when the
     * response value is non-empty. An empty value in a later response therefore keeps the earlier
     * one.
     */
    private String riskFaceMsg;//人脸核身参数
    private String signResult;//签约返回信息
    private String riskFaceMsgWithSignPay;//开通免密时的人脸核身信息
    private String riskFaceBusinessId;//人脸核身bizId


    /**
     * Ordinary payment mode: bindCardPayVerify keeps its default false, and bindCardPayparam and
     * payChannel stay null.
     */
    public GuideVerifyFacePayPresenter(@NonNull final GuideOpenFacePayContract.View view,@NonNull CPPayInfo payInfo, @NonNull PayData payData) {
        super(view,payData);
        this.payInfo = payInfo;
    }

    /**
     * Bind-card mode: payInfo stays null, so success routes to goBindCardPay instead of goPay.
     */
    public GuideVerifyFacePayPresenter(@NonNull final GuideOpenFacePayContract.View view,@NonNull CPPayParam bindCardPayparam, @NonNull PayData payData,@NonNull CPPayChannel payChannel) {
        super(view,payData);
        this.bindCardPayparam = bindCardPayparam;
        this.bindCardPayVerify = true;
        this.payChannel = payChannel;
    }

    @Override
    public void start() {
        // Rendering also loads the response fields that the verification and pay steps depend on,
        // so start must run before goIdentityFace is triggered.
        updateViewData();
    }

    @Override
    public void updateViewData() {
        // With no activity or no response the method returns before any field is set.
        // goIdentityFace then falls back to its default business id and the session key.
        if (mView.getActivityContext() == null) {
            return;
        }
        if(mPayData == null || mPayData.mPayResponse == null){
            return;
        }

        //人脸核身参数
        if(!StringUtils.isEmpty(mPayData.mPayResponse.getRiskFaceMsg())){
            riskFaceMsg = mPayData.mPayResponse.getRiskFaceMsg();
        }

        if(!StringUtils.isEmpty(mPayData.mPayResponse.signResult)){
            signResult = mPayData.mPayResponse.signResult;
        }

        if(!StringUtils.isEmpty(mPayData.mPayResponse.getRiskFaceMsgWithSignPay())){
            riskFaceMsgWithSignPay = mPayData.mPayResponse.getRiskFaceMsgWithSignPay();
        }

        if(!StringUtils.isEmpty(mPayData.mPayResponse.getRiskFaceBusinessId())){
            riskFaceBusinessId = mPayData.mPayResponse.getRiskFaceBusinessId();
        }

        // The local strings are defaults. The remote title and commonTip each replace them only
        // when non-empty. For example, a response with a title but an empty commonTip shows the
        // remote title above the local description.
        String title,mainDesc;
        title = mView.getActivityContext().getResources().getString(R.string.jdpay_guide_face_identity_verify);
        mainDesc = mView.getActivityContext().getResources().getString(R.string.jdpay_guide_face_identity_mandesc);
        if(mPayData.mPayResponse.displayData != null){
            String remoteTitle = mPayData.mPayResponse.displayData.getTitle();
            if(!TextUtils.isEmpty(remoteTitle)){
                title = remoteTitle;
            }
            String remoteMainDesc = mPayData.mPayResponse.displayData.getCommonTip();
            if(!TextUtils.isEmpty(remoteMainDesc)){
                mainDesc = remoteMainDesc;
            }
        }

        mView.showTitleNoRightbtn(title);
        mView.showMainDesc(mainDesc);
        mView.closeProtocolLayout();

        //身份验证按钮
        mView.showIdentityButton(mView.getActivityContext().getResources().getString(R.string.jdapy_guide_face_identity_btn_txt1));

        // Runs last so the bottom area reflects the current pay data after the title and button
        // are set.
        setBottomLogo();
    }

    @Override
    protected void setBottomLogo(){
        // The two checks are independent. When both hold, the logo is hidden first and
        // showBottomLogo then runs with the bottom description.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if(isPayBottomDescNonEmpty()){
            mView.showBottomLogo(payBottomDesc());
        }
    }

    @Override
    public void goIdentityFace() {
        if (mView.getActivityContext() == null) {
            return;
        }

        // Obtained before the try block so that the callback and the catch block report to the
        // same monitor.
        final MethodMonitor methodMonitor = MethodMonitor.obtain("FACE_VERIFY");
        try{
            // Each later match overrides the earlier one. With riskFaceMsg "a",
            // riskFaceMsgWithSignPay "b", isGuideByServer true and an empty riskFaceBusinessId,
            // the call uses businessId "IVEP-PAY-SHOP-WD" and verifyData "b". isGuideByServer
            // changes only the id, never the data. A non-empty riskFaceBusinessId beats every
            // other id.
            String businessId = "IVEP-PAY-SHOP";
            String verifyData = RunningContext.SESSION_KEY;
            if(!StringUtils.isEmpty(riskFaceMsg)){
                businessId = "JDD-FACE-SHOP-ORDER-PAY";
                verifyData = riskFaceMsg;
            }
            if(!StringUtils.isEmpty(riskFaceMsgWithSignPay)){
                businessId = "JDD-FACE-SHOP-PASSWORD-PAY";
                verifyData = riskFaceMsgWithSignPay;
            }

            if(mPayData != null && mPayData.isGuideByServer){
                businessId = "IVEP-PAY-SHOP-WD";
            }

            if(!StringUtils.isEmpty(riskFaceBusinessId)){
                businessId = riskFaceBusinessId;
            }
            BuryManager.getJPBury().onPage("PAY_FACE_PAGE_OPEN", GuideOpenFacePayFragment.class);

            // The outcome arrives only through the callback. Nothing after this call depends on
            // verification having finished.
            IdentityVerifyService.getInstance().identityVerify(mView.getActivityContext(),
                    "800011",
                    verifyData,
                    businessId,
                    new IdentityVerifyService.IdentityVerifyCallback() {
                        @Override
                        public void onVerifyResult(int code, String message, String ivepResult, String extra) {
                            //核身成功
                            if (code == 0) {
                                // Only code 0 submits a payment. The mode chosen at construction
                                // picks the bind-card or ordinary path. The early return keeps the
                                // failure report below from running after a success.
                                if(bindCardPayVerify){
                                    goBindCardPay(ivepResult);
                                }else{
                                    //支付前验证
                                    goPay(ivepResult);
                                }
                                methodMonitor.onSuccess();
                                return;
                            } else {
                                // -20 closes the face verification through the view, and -21 only
                                // records cancel events. Any other non-zero code shows a failure
                                // toast. Every non-zero code, including these two, reaches
                                // onFailure below.
                                if (-20 == code) {
                                    mView.exitFaceVerify();
                                } else if (-21 == code) {

                                    JDPayBury.onEvent("FACE_VERIFY_CANCEL");
                                    BuryManager.getJPBury().onClick("PAY_FACE_PAGE_CLOSE", GuideOpenFacePayFragment.class);
                                } else {

                                    JDPayBury.onEvent("FACE_VERIFY_FAILURE", message);
                                    // The message is picked by priority: the text mapped from the
                                    // code, then the service's own message, then a generic string
                                    // resource.
                                    final String dialogTip = FaceVerifyOrm.getVerifyMsg(mView.getActivityContext(), code);

                                    // Posted with runOnUiThread so the toast is shown on the UI
                                    // thread, whatever thread delivers the result.
                                    mView.getActivityContext().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(dialogTip)) {
                                                SDKToast.show(dialogTip);
                                            }else if (!TextUtils.isEmpty(message)){
                                                SDKToast.show(message);
                                            }else {
                                                SDKToast.show(R.string.jdpay_small_free_risk_sdk_erro);
                                            }
                                        }
                                    });

                                }
                            }
                            // The service message is not passed on; only the numeric code is
                            // reported.
                            methodMonitor.onFailure(code, "");
                        }
                    }
            );
        }catch (final Exception e){
            // Catches exceptions thrown while the service call itself runs. The user gets the
            // generic error, and the monitor records an error rather than a failure.
            mView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKToast.show(R.string.jdpay_small_free_risk_sdk_erro);
                }
            });

            JDPayBury.onEvent("FACE_VERIFY_EXCEPTION", e.toString());
            methodMonitor.onError(e);
        }
    }

    final void goBindCardPay(String ivepResult){
        // Returns silently when preconditions fail, so the user stays on the screen with no
        // request sent.
        if(mView.getActivityContext() == null || mPayData == null || bindCardPayparam == null){
            return ;
        }

        // Values are written only when non-empty, so anything the param already held is kept when
        // the verification result or sign result is empty.
        if(!StringUtils.isEmpty(ivepResult)){
            bindCardPayparam.setIvepResult(ivepResult);
        }

        if(!StringUtils.isEmpty(signResult)){
            bindCardPayparam.signResult = signResult;
        }

        /**
         * 支付
         */
        mPayData.counterProcessor.combindPay(mView.getActivityContext(), bindCardPayparam, new CounterResultProcessor(){
            // Returning false stops the request when the network check fails. canBack is set to
            // false only once the request will go ahead, and onFinish sets it back.
            @Override
            public boolean onStart() {
                //网络检查通过才允许发送请求
                if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
                    mPayData.canBack = false;
                    mView.getActivityContext().showNetProgress("");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFinish() {
                // canBack is restored here as well as in the failure callbacks, so back is allowed
                // again whichever way the request ends.
                mPayData.canBack = true;
                mView.getActivityContext().dismissProgress();
            }

            @Override
            public void onSuccess(Object data, Serializable returnType) {
                // With null data nothing is finished and no message is shown; the user stays on
                // this screen.
                if (data == null) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "server data return null");
                    return;
                }
                // The cast assumes combindPay delivers a CPPayResponse on success.
                CPPayResponse payResponse = (CPPayResponse) data;

                if (mView.getActivityContext() != null) {
                    ((CounterActivity) mView.getActivityContext()).finishPay(payResponse);
                }
            }

            @Override
            public void onFailure(int stateCode, String msg, String errorCode) {
                // Skips the state changes when the view is no longer attached, so a late failure
                // leaves the pay status untouched.
                if (!mView.isViewAdded()) {
                    return;
                }

                mPayData.canBack = true;

                // Marking failure lets later status handling see a failed payment instead of an
                // unset one.
                mPayData.mPayStatus = "JDP_PAY_FAIL";

                SDKToast.show(msg);
            }

            @Override
            public void onSMS(Object responseObject, Serializable returnType) {
                // The bind-card path needs payChannel to build the SMS model, so it gives up when
                // the channel is absent.
                if (!mView.isViewAdded() || payChannel == null) {
                    return;
                }
                if(returnType != null){
                    // A null returnType leaves the previous smsMessage unchanged, unlike the
                    // ordinary paths, which reset it to an empty string.
                    mPayData.smsMessage = returnType.toString();
                }
                if(responseObject instanceof CPPayResponse){
                    CPPayResponse payResponse = (CPPayResponse) responseObject;
                    // Bind-card SMS uses the full view and flags the bank-card origin, unlike the
                    // half view used by the ordinary paths.
                    mPayData.getControlViewUtil().setUseFullView(true);
                    mPayData.isComeFromBankCardView = true;

                    // Bind-card mode has no payInfo, so one is built from the pay data and the
                    // channel for the SMS model.
                    CPPayInfo payInfo = CPPayInfo.getPayInfoFromPayChannel(mPayData, payChannel);
                    SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, payResponse);
                    smsModel.setFaceVerify(true);
                    PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
                    // The presenter is not stored here; it receives the fragment, pay data and
                    // model when it is constructed, before the fragment is shown.
                    new PaySMSPresenterBankCard(paySMSFragment, mPayData, smsModel);
                    ((CounterActivity)mView.getActivityContext()).toSMS(paySMSFragment,true);
                }
            }

            @Override
            public void onVerifyFailure(String message, String errorCode, Object response) {
                if (!mView.isViewAdded()) {
                    return;
                }

                if(response != null){
                    // A non-null response may carry control actions; showControlDialog decides
                    // between a dialog and a toast.
                    showControlDialog(message, response);
                } else{
                    SDKToast.show(message);
                }

                mPayData.canBack = true;

                mPayData.mPayStatus = "JDP_PAY_FAIL";

            }
        });
    }

    final void goPay(String ivepResult){
        if(mPayData == null){
            return;
        }

        // The pay data decides the endpoint: a pending confirm step goes through payVerify with a
        // freshly built verify param, and otherwise payInfo is sent through pay.
        if(mPayData.nextStepNeedPayConfirm()){
            externalPay(ivepResult);
        }else{
            internalPay(ivepResult);
        }
    }

    private void externalPay(String ivepResult){
        if(mView.getActivityContext() == null || mPayData == null || payInfo == null){
            return ;
        }

        /**
         * 支付
         */
        CPPayParamVerify cpPayParam = new CPPayParamVerify();
        // The param is built from payInfo's channel and fields, then order info from the pay data,
        // before the sign data is set.
        cpPayParam.setPayChannelInfo(payInfo.getPayChannel());

        cpPayParam.bizMethod = payInfo.getPayChannel().bizMethod;

        cpPayParam.clonePayParamByPayInfo(payInfo);

        cpPayParam.setOrderInfo(mPayData.getOrderPayParam());

        cpPayParam.setSignData();

        //设置Token
        String sdkToken =BiometricHelper.getToken();
        // An empty biometric token is left off instead of sent as an empty value.
        if (!StringUtils.isEmpty(sdkToken)) {
            cpPayParam.setSdkToken(sdkToken);
        }

        if(!StringUtils.isEmpty(signResult)){
            cpPayParam.signResult = signResult;
        }

        if(!StringUtils.isEmpty(ivepResult)){
            cpPayParam.setIvepResult(ivepResult);
        }

        // bizData carries the cert-exists flag as JSON, encrypted with the session AES key. The
        // data field carries the session value AES_KEY_RSA.
        PayBizData payBizData = new PayBizData();

        boolean isCertExists = RunningContext.CERT_EXISTS;
        payBizData.setCertExists(isCertExists);

        String bizDataContent = JsonAdapter.stringSafety(payBizData);

        cpPayParam.bizData = AESEncryptUtil.encrypt(bizDataContent, RunningContext.AES_KEY);

        cpPayParam.data = RunningContext.AES_KEY_RSA;

        // If the cert signing returns empty, no sign is set. bizData is then re-encrypted with the
        // flag false, so the request never claims a cert without a sign. For example, CERT_EXISTS
        // true with an empty encryptCert sends certExists false.
        if (isCertExists) {
            PayCertJson payCertJson = PayCertJson.getPayCertJson(cpPayParam);
            String encryptCert = DesUtil.encryptCert(mView.getActivityContext(), RunningContext.SERVER_PIN, JsonAdapter.stringSafety(payCertJson));
            if(!StringUtils.isEmpty(encryptCert)){
                cpPayParam.setSign(encryptCert);
            }else{
                payBizData.setCertExists(false);
                bizDataContent = JsonAdapter.stringSafety(payBizData);
                cpPayParam.bizData = AESEncryptUtil.encrypt(bizDataContent, RunningContext.AES_KEY);
            }
        }

        // The callbacks match the bind-card path except for onSMS, which uses the half view, this
        // payInfo and PaySMSPresenter.
        mPayData.counterProcessor.payVerify(mView.getActivityContext(), cpPayParam, new CounterResultProcessor(){
            @Override
            public boolean onStart() {
                //网络检查通过才允许发送请求
                if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
                    mPayData.canBack = false;
                    mView.getActivityContext().showNetProgress("");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFinish() {
                mPayData.canBack = true;
                mView.getActivityContext().dismissProgress();
            }

            @Override
            public void onSuccess(Object data, Serializable returnType) {
                if (data == null) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "server data return null");
                    return;
                }
                CPPayResponse payResponse = (CPPayResponse) data;

                if (mView.getActivityContext() != null) {
                    ((CounterActivity) mView.getActivityContext()).finishPay(payResponse);
                }
            }

            @Override
            public void onFailure(int stateCode, String msg, String errorCode) {
                if (!mView.isViewAdded()) {
                    return;
                }

                mPayData.canBack = true;

                mPayData.mPayStatus = "JDP_PAY_FAIL";

                SDKToast.show(msg);
            }

            @Override
            public void onSMS(Object responseObject, Serializable message) {

                // Anything other than a CPPayResponse is ignored. A null message becomes an empty
                // string, so no stale SMS text is kept.
                if(responseObject instanceof CPPayResponse){
                    CPPayResponse payResponse = (CPPayResponse) responseObject;
                    mPayData.smsMessage = message != null ? message.toString() : "";
                    mPayData.getControlViewUtil().setUseFullView(false);
                    PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
                    SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, payResponse);
                    smsModel.setUseFullView(false);
                    smsModel.setFaceVerify(true);
                    // The presenter is created before the fragment is shown and is not stored
                    // here.
                    new PaySMSPresenter(paySMSFragment, mPayData, smsModel);

                    CounterActivity activity = (CounterActivity)mView.getActivityContext();
                    activity.toSMS(paySMSFragment,true);
                }
            }

            @Override
            public void onVerifyFailure(String message, String errorCode, Object response) {
                if (!mView.isViewAdded()) {
                    return;
                }

                if(response != null){
                    showControlDialog(message, response);
                } else{
                    SDKToast.show(message);
                }


                // The same failure handling as onFailure, plus the control-dialog choice for
                // responses that carry control info.
                mPayData.mPayStatus = "JDP_PAY_FAIL";

                mPayData.canBack = true;
            }
        });
    }

    private void internalPay(String ivepResult){
        if(mView.getActivityContext() == null || mPayData == null || payInfo == null){
            return ;
        }

        // Writes the verification and sign results into the shared payInfo itself, so any later
        // request built from payInfo carries them too.
        if(!StringUtils.isEmpty(ivepResult)){
            payInfo.setIvepResult(ivepResult);
        }

        if(!StringUtils.isEmpty(signResult)){
            payInfo.setSignResult(signResult);
        }

        /**
         * 支付
         */
        mPayData.counterProcessor.pay(mView.getActivityContext(), payInfo, new CounterResultProcessor(){
            // The same network gate and back-blocking rule as the other two submit paths.
            @Override
            public boolean onStart() {
                //网络检查通过才允许发送请求
                if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
                    mPayData.canBack = false;
                    mView.getActivityContext().showNetProgress("");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFinish() {
                mPayData.canBack = true;
                mView.getActivityContext().dismissProgress();
            }

            @Override
            public void onSuccess(Object data, Serializable returnType) {
                // A null success payload is only logged; the screen stays open without finishing
                // the payment.
                if (data == null) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "server data return null");
                    return;
                }
                CPPayResponse payResponse = (CPPayResponse) data;

                if (mView.getActivityContext() != null) {
                    ((CounterActivity) mView.getActivityContext()).finishPay(payResponse);
                }
            }

            @Override
            public void onFailure(int stateCode, String msg, String errorCode) {
                // A detached view skips the status change and the toast.
                if (!mView.isViewAdded()) {
                    return;
                }

                mPayData.canBack = true;

                mPayData.mPayStatus = "JDP_PAY_FAIL";

                SDKToast.show(msg);
            }

            @Override
            public void onSMS(Object responseObject, Serializable message) {

                // The same SMS handover as externalPay, using the half view and the ordinary SMS
                // presenter.
                if(responseObject instanceof CPPayResponse){
                    CPPayResponse payResponse = (CPPayResponse) responseObject;
                    mPayData.smsMessage = message != null ? message.toString() : "";
                    mPayData.getControlViewUtil().setUseFullView(false);
                    PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
                    SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, payResponse);
                    smsModel.setUseFullView(false);
                    smsModel.setFaceVerify(true);
                    new PaySMSPresenter(paySMSFragment, mPayData, smsModel);

                    CounterActivity activity = (CounterActivity)mView.getActivityContext();
                    activity.toSMS(paySMSFragment,true);
                }
            }

            @Override
            public void onVerifyFailure(String message, String errorCode, Object response) {
                if (!mView.isViewAdded()) {
                    return;
                }

                // A ControlInfo response with actions becomes a dialog; anything else falls back
                // to a toast with the message.
                if(response != null){
                    showControlDialog(message, response);
                } else{
                    SDKToast.show(message);
                }


                mPayData.mPayStatus = "JDP_PAY_FAIL";

                mPayData.canBack = true;
            }
        });
    }

    /**
     * 风控处理
     *
     * @param message 错误描述
     * @param response 风控信息
     */
    final void showControlDialog(String message, Object response){
        //如果风控信息不正确,则不处理控制层
        if (response instanceof ControlInfo) {
            // A dialog appears only for a ControlInfo whose controlList is non-empty. A
            // ControlInfo with an empty list, a response of another type or a null response all
            // end in a plain toast.
            ControlInfo controlInfo = (ControlInfo) response;
            if(!ListUtil.isEmpty(controlInfo.controlList)){
                mView.showErrorDialog(message, controlInfo);
                return;
            }
        }
        SDKToast.show(message);
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo errorInfo,CheckErrorInfo buttonCheckErrorInfo){
        // The button handling is delegated to the ControlInfo. payInfo passed here is null in
        // bind-card mode.
        errorInfo.onButtonClick(mView.getFragmentContext(), buttonCheckErrorInfo, mPayData, payInfo);
    }

    @Override
    public void onBackPressed() {
        // The cancel status is set before payStatusFinish so the finish sees a cancelled payment.
        // With no activity, nothing changes and the status stays as it was.
        if (mView.getActivityContext() != null) {
            mPayData.mPayStatus = "JDP_PAY_CANCEL";
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null,null);
        }
    }


}
