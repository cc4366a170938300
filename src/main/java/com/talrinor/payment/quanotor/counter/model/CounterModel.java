/*
 * Sends the payment counter's requests to the server and hands each result to a listener supplied
 * by the caller. Loading the class registers CounterProtocol with OnlinePayClient, and adds a mock
 * pairing when RunningContext.mock is set. The pay, payConfirm, payVerify and btQuickPayConfirm
 * calls wrap their parameter in a RESTRequestParam named by its bizMethod. Each of their responses
 * goes through processPayResult, which can block and re-query the status up to twenty times before
 * the listener sees it. Most other methods either copy order fields such as appId and payParam
 * into a fresh request object, or pass the caller's object straight to the inherited
 * onlineExecute.
 */
package com.talrinor.payment.quanotor.counter.model;

import android.content.Context;
import android.text.TextUtils;

import com.branorio.network.protocol.RESTRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmAuthParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamAuth;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.ActionRequestParam;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;
import com.talrinor.payment.quanotor.core.model.PayModel;
import com.talrinor.payment.quanotor.counter.entity.AutoReadMessageParam;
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
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPSendSMSResultParam;
import com.talrinor.payment.quanotor.counter.entity.CPShowSerParam;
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
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.entity.QRCodeReqParam;
import com.talrinor.payment.quanotor.counter.entity.QueryResultData;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;
import com.talrinor.payment.quanotor.front.mock.MockFrontProtocol;
import com.talrinor.payment.quanotor.counter.protocol.CPAsyncQueryStatusParam;
import com.talrinor.payment.quanotor.counter.protocol.CPAuthConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPAuthParam;
import com.talrinor.payment.quanotor.counter.protocol.CPBTQuickPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCardBinParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPVerifyCardBinParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCheckDigitalParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCheckLongPayPwdParam;
import com.talrinor.payment.quanotor.counter.protocol.CPCrossBorderRealNameParam;
import com.talrinor.payment.quanotor.counter.protocol.CPDealH5UrlRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPDigitalConfirmSMSParam;
import com.talrinor.payment.quanotor.counter.protocol.CPDigitalSendSMSParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFaceIdentityRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayCloseRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayOpenRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayVerifyRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchCommonCouponParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchCouponParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchPayChannelParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchPlanInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.protocol.CPGetUserInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPISShowParam;
import com.talrinor.payment.quanotor.counter.protocol.CPJudgeRouteParam;
import com.talrinor.payment.quanotor.counter.protocol.CPMarketingInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayCombinationParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.protocol.CPPayPrepareParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPaySetParam;
import com.talrinor.payment.quanotor.counter.protocol.CPQueryUserInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSendSMSRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSetMobilePayPwdParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSmallFreeParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSmallFreeSwitchParam;
import com.talrinor.payment.quanotor.counter.protocol.CPUserInfoResultData;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.protocol.FrontBindCardParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontCardParam;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPCardInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPLoginParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPSendCodeParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;

/**
 * 无线收银台相关业务(核心)
 */
public class CounterModel extends PayModel {

    static {
        // 生产环境
        OnlinePayClient.addProtocol(CounterProtocol.getInstance());
        // 测试环境
        if (RunningContext.mock) {
            // Runs once, at class load, after CounterProtocol has been added. When
            // RunningContext.mock is set, the same CounterProtocol instance is also paired with a
            // new MockFrontProtocol under the label "消费收银台".
            OnlinePayClient.addMockProtocol("消费收银台", new MockFrontProtocol(), CounterProtocol.getInstance());
        }
    }

    /**
     * Only hands the context to PayModel. onlineExecute and mNetClient, used below, are inherited
     * rather than declared here.
     */
    public CounterModel(Context context) {
        super(context);
    }

    /**
     * 支付
     * 
     * @param param
     * @param listener
     */
    public void pay(final CPPayParam param, final TypedResultNotifier<CPPayResponse, String, ControlInfo> listener) {
        // request stays null unless param is non-null. A null param therefore sends nothing, and
        // the listener is never invoked.
        RESTRequestParam request = null;
        // Turns a null or empty payWayType into "", so the signed text never gets the literal
        // "null" for it. payChannelId, nonceStr and timeStamp get no such treatment and add "null"
        // to the signed text if they are unset.
        final String payWayType = (param != null && !TextUtils.isEmpty(param.payWayType)) ? param.payWayType : "";
        // The digest covers payChannelId, payWayType, nonceStr and timeStamp joined in that order
        // with no separator. For example, channel "12", way "", nonce "ab" and time "99" give the
        // signed text "12ab99". Reordering or adding fields changes signData, and it is set on
        // param before param is wrapped in the request.
        if (param != null) {
            //计算消息签名：payChannelId+payWayType+nonceStr+timeStamp
            param.signData = Md5Util.md5Lower32("SIGN_KEY_PLACEHOLDER", param.payChannelId + payWayType + param.nonceStr + param.timeStamp, "");
            // The request is named by param.bizMethod and carries the signed param object itself.
            request = new RESTRequestParam(param.bizMethod, param);
        }

        if (request != null) {
            // Results arrive in this notifier. processPayResult may hold the thread for about
            // twenty seconds while polling, and the listener sees only its final result.
            onlineExecute(request, new ResultNotifier<CPPayResponse>() {
                @Override
                public void onHandle(Result<CPPayResponse> result) {
                    // param here is the same final object that was signed, so the status query
                    // reuses its appId, payParam and extraInfo.
                    result = processPayResult(param, result);
                    // A null listener is allowed: the result is still processed, including any
                    // polling, and then dropped.
                    if (null != listener) {
                        listener.onHandle(result);
                    }
                }
            });
        }
    }

    /**
     * 支付确认
     * 
     * @param param
     * @param listener
     */
    public void payConfirm(final CPPayConfirmParam param,
            final TypedResultNotifier<CPPayResponse, String, ControlInfo> listener) {
        // Unlike pay, param is dereferenced at once, so a null param throws before any request is
        // made. No signature is computed for a confirm.
        RESTRequestParam request = new RESTRequestParam(param.bizMethod, param);

        onlineExecute(request, new ResultNotifier<CPPayResponse>() {
            @Override
            public void onHandle(Result<CPPayResponse> result) {
                // Passing a CPPayConfirmParam where processPayResult takes a CPPayParam compiles
                // only because it is a subtype. Confirm responses therefore get the same status
                // polling as pay.
                result = processPayResult(param, result);
                if (null != listener) {
                    listener.onHandle(result);
                }
            }
        });
    }

    /**
     * 审核
     * 
     * @param param
     * @param listener
     */
    public void payVerify(final CPPayParamVerify param,
            final TypedResultNotifier<CPPayResponse, String, ControlInfo> listener) {
        // Same flow as payConfirm for a CPPayParamVerify: no signing, and param must be non-null.
        RESTRequestParam request = new RESTRequestParam(param.bizMethod, param);

        onlineExecute(request, new ResultNotifier<CPPayResponse>() {
            @Override
            public void onHandle(Result<CPPayResponse> result) {
                // A verify response is polled too whenever its nextStep asks for it.
                result = processPayResult(param, result);
                if (null != listener) {
                    listener.onHandle(result);
                }
            }
        });
    }

    /**
     * 快速支付确认
     * 
     * @param param
     * @param listener
     */
    public void btQuickPayConfirm(final CPBTQuickPayConfirmParam param,
            final TypedResultNotifier<CPPayResponse, String, ControlInfo> listener) {
        // Same flow again for CPBTQuickPayConfirmParam. The four pay-style methods differ only in
        // the request type they wrap.
        RESTRequestParam request = new RESTRequestParam(param.bizMethod, param);

        onlineExecute(request, new ResultNotifier<CPPayResponse>() {
            @Override
            public void onHandle(Result<CPPayResponse> result) {
                result = processPayResult(param, result);
                if (null != listener) {
                    listener.onHandle(result);
                }
            }
        });
    }

    /**
     * 针对单通道循环回查结果的判断
     * 
     * @param param
     * @param oldResult
     * @return
     */
    final Result<CPPayResponse> processPayResult(CPPayParam param, Result<CPPayResponse> oldResult) {
        // Polls synchronously. Each round sleeps one second and then asks mNetClient.payExecute
        // for the status, and the last response received replaces the original result. The
        // caller's thread is held for the whole poll, at most twenty rounds.
        Result<CPPayResponse> result = oldResult;

        // Results that failed or failed verification come back exactly as given, as does any call
        // missing a result, a body or a param. result is tested before result.obj, so a null
        // result returns instead of throwing.
        if (result == null || param == null || result.obj == null || result.code == Result.FAILURE || result.code == Result.VERIFY_FAILURE) {
            return result;
        }

        String nextStep = result.obj.nextStep;

        // Only "JDP_CYCLE_CHECKRESULT" starts polling. "JDP_FINISH", null or any other nextStep
        // falls through to return the original result.
        if (!"JDP_FINISH".equals(nextStep)) {
            String checkResultParam = result.obj.checkResultParam;

            // The status query is assembled from two sources. appId and payParam come from the pay
            // param, businessType comes from extraInfo, and checkResultParam comes from the latest
            // response.
            CPAsyncQueryStatusParam asynParam = new CPAsyncQueryStatusParam();

            if ("JDP_CYCLE_CHECKRESULT".equals(nextStep)) {
                asynParam.checkResultParam = checkResultParam;
                asynParam.appId = param.appId;
                asynParam.payParam = param.payParam;
                // Without extraInfo, businessType keeps whatever default the query object has.
                if (param.extraInfo != null) {
                    asynParam.businessType = param.extraInfo.getBusinessType();
                }

                // 最多回查20次，每次间隔1秒
                int cycleTimes = 20;
                // The loop stops at the first response whose nextStep is anything else, or when
                // the rounds run out. The body is checked for null before nextStep is read.
                while (result.obj != null
                        && "JDP_CYCLE_CHECKRESULT".equals(result.obj.nextStep)
                        && cycleTimes > 0) {
                    try {
                        // The wait comes before each query, so even the first re-query is one
                        // second after the original response.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends that round's wait early and is only printed. The loop
                        // carries on to the query.
                        e.printStackTrace();
                    }
                    // The counter is decremented before the query, so after the twentieth query
                    // cycleTimes is 0 even if that response has finished.
                    cycleTimes--;
                    // The polled result replaces the reference entirely, so the original
                    // response's code and body are no longer returned.
                    result = mNetClient.payExecute(asynParam);
                    // A response without a body ends polling at once, and its own code is passed
                    // to setInternalError. The timeout marking below never applies to it, because
                    // that check needs a non-null body.
                    if (result.obj == null) {
                        result.setInternalError(result.code);
                        break;
                    }
                    // Each round sends the checkResultParam from the previous response, so the
                    // query always carries the newest value the server returned.
                    asynParam.checkResultParam = result.obj.checkResultParam;
                }

                // Worked example: if all twenty responses still say JDP_CYCLE_CHECKRESULT,
                // cycleTimes reaches 0 and the result is rewritten. If the fifth says JDP_FINISH,
                // the loop exits with cycleTimes at 15 and that response is returned as is. The
                // nextStep recheck keeps a finish in the twentieth round from being overwritten.
                if (cycleTimes <= 0) {
                    if (result.obj != null && "JDP_CYCLE_CHECKRESULT".equals(result.obj.nextStep)) {
                        // Timeout marking: code is forced to 1 and internal error 15 is set on the
                        // last polled result, which still holds its body.
                        result.code = 1;
                        result.setInternalError(15);
                    }
                }
            }
        }

        // This is either the original result or the last polled one. Each caller overwrites its
        // own reference with this value.
        return result;
    }

    // ////商品订单支付需要
    /**
     * 准备支付
     * 
     * @param param
     * @param listener
     */
    public void preparePay(CPPayPrepareParam param, ResultNotifier<CPPayConfig> listener) {
        // param and listener pass straight through; no order fields are copied.
        onlineExecute(param, listener);
    }

    /**
     * 获取支持支付通道
     * 
     * @param orderPayParam
     * @param listener
     */
    public void getPayChannelList(CPOrderPayParam orderPayParam, ResultNotifier<CPPayChannelList> listener) {
        // Only appId and payParam are carried over. A null orderPayParam still sends the request,
        // with both left at their defaults.
        CPFetchPayChannelParam param = new CPFetchPayChannelParam();
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        onlineExecute(param, listener);
    }

    // ///商品订单支付需要
    /**
     * 获取优惠券列表
     * 
     * @param token
     * @param payChannelId
     * @param orderPayParam
     * @param listener
     */
    public void getCouponList(String token, String payChannelId, CPOrderPayParam orderPayParam,
            ResultNotifier<ChannelCouponList> listener) {
        CPFetchCouponParam param = new CPFetchCouponParam();
        // payChannelId is sent in the field named source.
        param.token = token;
        param.source = payChannelId;

        // The order fields are optional here, as in getPayChannelList. token and source are set
        // either way.
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        onlineExecute(param, listener);
    }

    /**
     * 京东支付普通优惠列表接口
     * 
     * @param token
     *            优惠券token
     * @param payChannelId
     *            支付通道
     * @param couponId
     *            优惠券ID
     * @param orderPayParam
     *            订单支付参数
     * @param listener
     */
    public void getCommonCouponList(String token, String payChannelId, String couponId, CPOrderPayParam orderPayParam,
            ResultNotifier<CommonCouponResult> listener) {
        // This param type takes token, channel and coupon id through setters. appId and payParam
        // are copied as public fields, and only when orderPayParam is non-null.
        CPFetchCommonCouponParam param = new CPFetchCommonCouponParam();
        param.setToken(token);
        param.setPayChannelId(payChannelId);
        param.setCouponId(couponId);
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        onlineExecute(param, listener);
    }

    /**
     * 获取分期信息
     * 
     * @param token
     * @param orderPayParam
     * @param couponId
     * @param couponPayInfo
     * @param planId
     * @param listener
     */
    public void getPlanInfo(String token, CPOrderPayParam orderPayParam, String couponId, String couponPayInfo, String planId, ResultNotifier<PlaneInfoResult> listener) {
        // The order fields are copied first, then the token, coupon and plan values. Every
        // argument may be null and is set as given.
        CPFetchPlanInfoParam param = new CPFetchPlanInfoParam();
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        param.token = token;
        param.couponPayInfo = couponPayInfo;
        param.couponId = couponId;
        param.planId = planId;
        onlineExecute(param, listener);
    }

    /**
     * 银行卡识别
     * 
     * @param param
     * @param listener
     */
    public void cardbinRecogniz(CPCardBinParam param, TypedResultHandler<CPCardBinInfo, String, ControlInfo> listener) {
        // The casts make the call match onlineExecute's RequestParam and raw notifier form. At run
        // time the handler must also be a TypedResultNotifier, or the cast throws
        // ClassCastException. The raw type turns off compile-time checks on its type arguments.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 验证码绑卡下发短信: the card of a bind-card-by-code entry, for which the server sends the SMS
     * code. The tree registers no action for it; it goes to the counter's "aucSendMsg".
     *
     * @param param
     * @param listener
     */
    public void aucSendMsg(CPPayParamAuth param, TypedResultHandler<CPPayResponse, String, ControlInfo> listener) {
        // Instead of using a registered param type, this builds the protocol action on each call.
        // It uses the URL from CPUrl.counterOpenUrl("aucSendMsg"), a false flag, and the
        // CPPayResponse, String and ControlInfo classes that match the handler's three type
        // arguments.
        onlineExecute(new ActionRequestParam(param, new CPProtocolAction(CPUrl.counterOpenUrl("aucSendMsg"), false,
                CPPayResponse.class, String.class, ControlInfo.class)), (TypedResultNotifier) listener);
    }

    /**
     * 验证码绑卡确认: the card with the SMS code the user entered; goes to the counter's
     * "aucConfirm" (no action registered in the tree either).
     *
     * @param param
     * @param listener
     */
    public void aucConfirm(CPPayConfirmAuthParam param, TypedResultHandler<CPPayResponse, String, ControlInfo> listener) {
        // Mirrors aucSendMsg with the "aucConfirm" path. Neither result goes through
        // processPayResult, so there is no status polling even though the body is a CPPayResponse.
        onlineExecute(new ActionRequestParam(param, new CPProtocolAction(CPUrl.counterOpenUrl("aucConfirm"), false,
                CPPayResponse.class, String.class, ControlInfo.class)), (TypedResultNotifier) listener);
    }

    /**
     * 绑卡流程中的银行卡识别: the card number and holder of a card to bind, sent as a card bin
     * check (verifyCardBin)
     *
     * @param param
     * @param listener
     */
    public void verifyCardBin(JDPVerifyCardBinParam param, TypedResultHandler<CPCardBinInfo, String, ControlInfo> listener) {
        // A plain pass-through. It shares the CPCardBinInfo result type with cardbinRecogniz but
        // sends a different param class.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    // ///商品订单支付需要
    /**
     * 手机支付设置初次设置协议
     * 
     * @param mobilePwd 手机支付密码
     * @param bizTokenKey 业务token key
     * @param orderPayParam 订单支付相关信息
     * @param listener 初次设置手机支付密码回调监听
     */
    public void setMobilePayPwd(String mobilePwd, String bizTokenKey, CPOrderPayParam orderPayParam,
                                ResultNotifier<Void> listener) {
        // The password string is set as given, with no hashing or checks in this method.
        // bizTokenKey is set whether or not order fields exist.
        CPSetMobilePayPwdParam param = new CPSetMobilePayPwdParam();
        param.mobilePwd = mobilePwd;
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        param.bizTokenKey = bizTokenKey;
        onlineExecute(param, listener);
    }

    /**
     * 在线补充认证支付密码
     * 
     * @param payPwd 京东支付密码
     * @param bizTokenKey 业务token key
     * @param orderPayParam 订单支付相关信息
     * @param listener 支付密码校验回调监听
     */
    public void checkLongPaypwd(String payPwd, String bizTokenKey, CPOrderPayParam orderPayParam,
                                TypedResultHandler<Void, String, ControlInfo> listener) {
        // Built like setMobilePayPwd, but the handler is typed with a Void body, so a caller reads
        // the outcome from the code and the String and ControlInfo parts.
        CPCheckLongPayPwdParam param = new CPCheckLongPayPwdParam();
        param.payPwd = payPwd;
        if (orderPayParam != null) {
            param.appId = orderPayParam.appId;
            param.payParam = orderPayParam.payParam;
        }
        param.bizTokenKey = bizTokenKey;
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 支付组合明细接口
     * 
     * @param orderPayParam
     * @param channelId
     * @param listener
     */
    public void getPayCombineBy(CPOrderPayParam orderPayParam, String channelId,
            ResultNotifier<CPPayCombinationResponse> listener) {
        // Unlike the other order-based calls, orderPayParam must not be null here: its fields are
        // read without a check.
        CPPayCombinationParam param = new CPPayCombinationParam();
        param.channelId = channelId;
        // businessType is taken from getBusinessType() on the order param, not passed in.
        param.businessType = orderPayParam.getBusinessType();
        param.appId = orderPayParam.appId;
        param.payParam = orderPayParam.payParam;
        onlineExecute(param, listener);
    }

    /**
     * 开通快捷支付和数字钱包
     * 
     * @param payParam
     * @param listener
     */
    public void queryPayWayStatus(CPFreeCheckParam payParam, ResultHandler<PayWayResultData> listener) {
        CPSmallFreeParam param = new CPSmallFreeParam();
        // payWayType must be set before the signature, which reads it back through
        // getPayWayType(). The signed text is payWayType + nonceStr + timeStamp, so "X", "ab" and
        // "99" give "Xab99". nonceStr and timeStamp are not assigned in this method, so they are
        // whatever the new CPSmallFreeParam already holds.
        param.setPayWayType(payParam.getPayWayType());

        // tdSignedData and pin are copied even when null or empty, unlike the optional fields
        // after them.
        param.setTdSignedData(payParam.getTdSignedData());
        param.setPin(payParam.getPin());
        // Optional fields are copied only when non-empty, so an empty string in payParam leaves
        // the new object's default in place.
        if (!StringUtils.isEmpty(payParam.getSessionKey())) {
            param.setSessionKey(payParam.getSessionKey());
        }
        if (!StringUtils.isEmpty(payParam.getMode())) {
            param.setMode(payParam.getMode());
        }
        if (!StringUtils.isEmpty(payParam.getSource())) {
            param.setSource(payParam.getSource());
        }
        if (!StringUtils.isEmpty(payParam.getAppSource())) {
            param.appSource = payParam.getAppSource();
        }

        //计算消息签名：payWayType+nonceStr+timeStamp
        param.setSignData(Md5Util.md5Lower32("SIGN_KEY_PLACEHOLDER", param.getPayWayType() + param.nonceStr + param.timeStamp, ""));

        // accountParam, bizId and fidoDeviceId are set after signData, so the signature does not
        // cover them.
        if (!StringUtils.isEmpty(payParam.getAccountParam())) {
            param.setAccountParam(payParam.getAccountParam());
        }
        param.setBizId(payParam.getBizId());
        if (!StringUtils.isEmpty(payParam.getFidoDeviceId())) {
            param.setFidoDeviceId(payParam.getFidoDeviceId());
        }
        // At run time the handler must also be a ResultNotifier, or this cast throws.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 统一签约开通网关接口
     * @param payParam
     * @param listener
     */
    public void unifiedSwitch(CPSmallFreeSwitchParam payParam, TypedResultHandler<PayWayResultData, String, ControlInfo> listener) {
        // No copying or signing happens: the switch param goes out exactly as the caller built it.
        onlineExecute((RequestParam) payParam, (TypedResultNotifier) listener);
    }

    /**
     * 无线收银台支付方式列表
     * 
     * @param payParam
     * @param listener
     */
    public void showPayWayList(CPShowSerParam payParam, ResultHandler<ShowPayWayResultData> listener) {
        // Every field, pin included, is copied only when TextUtils.isEmpty reports it as non-null
        // and non-empty. Unlike queryPayWayStatus, no signature is added.
        CPISShowParam param = new CPISShowParam();
        if (!TextUtils.isEmpty(payParam.getPin())) {
            param.setPin(payParam.getPin());
        }
        if (!TextUtils.isEmpty(payParam.getAccountParam())) {
            param.setAccountParam(payParam.getAccountParam());
        }
        if (!TextUtils.isEmpty(payParam.getBizId())) {
            param.setBizId(payParam.getBizId());
        }
        if (!TextUtils.isEmpty(payParam.getTdSignedData())) {
            param.setTdSignedData(payParam.getTdSignedData());
        }
        if (!TextUtils.isEmpty(payParam.getBizType())) {
            param.setBizType(payParam.getBizType());
        }
        if (!TextUtils.isEmpty(payParam.getSessionKey())) {
            param.setSessionKey(payParam.getSessionKey());
        }
        if (!TextUtils.isEmpty(payParam.getMode())) {
            param.setMode(payParam.getMode());
        }
        if (!TextUtils.isEmpty(payParam.getFidoDeviceId())) {
            param.setFidoDeviceId(payParam.getFidoDeviceId());
        }
        if (!TextUtils.isEmpty(payParam.getSource())) {
            param.setSource(payParam.getSource());
        }
        if (!TextUtils.isEmpty(payParam.getAppSource())) {
            param.appSource = payParam.getAppSource();
        }
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    // ///商品订单支付需要
    /**
     * 获取授权支付卡信息
     *
     * @param listener
     */
    public void getModifyCardInfo(String payChannelId, String appId, String payParam, String token, CPPayExtraInfo extraInfo,
                                  ResultNotifier<CPCardBinInfo> listener) {
        // All five values are assigned without null checks. extraInfo is the caller's own object,
        // so later changes by the caller are visible through sendParam.
        JDPCardInfoParam sendParam = new JDPCardInfoParam();
        sendParam.payChannelId = payChannelId;
        sendParam.appId = appId;
        sendParam.payParam = payParam;
        sendParam.token = token;
        sendParam.extraInfo = extraInfo;
        onlineExecute(sendParam, listener);
    }

    /**
     * 调用风控接口 获取正文和签名
     * 
     * @param requestPararm
     * @param listener
     */
    public void visitControl(JDPVisitControlParamModel requestPararm, ResultHandler<JDPVisitControlReturnModel> listener) {
        // A pass-through; the caller builds the whole request model.
        onlineExecute((RequestParam) requestPararm, (ResultNotifier) listener);
    }

    /**
     * 用风控签名验证金融风控是否有效
     * 
     * @param requestParam
     * @param listener
     */
    public void access(JDPayAccessParamModel requestParam, ResultHandler<JDPayAccessReturnModel> listener) {
        // Also a pass-through. The return model arrives through the same raw ResultNotifier cast.
        onlineExecute((RequestParam) requestParam, (ResultNotifier) listener);
    }

    /**
     * 重新发送短信验证码接口
     * 
     * @param phone
     * @param repeatParam
     * @param listener
     */
    public void repeatActiveCode(String phone, String repeatParam, TypedResultHandler<CPPayResponse, String, ControlInfo> listener) {
        // Only phone and repeatParam are set. The CPPayResponse result skips processPayResult.
        JDPSendCodeParamModel sendParam = new JDPSendCodeParamModel();
        sendParam.repeatParam = repeatParam;
        sendParam.phone = phone;
        onlineExecute((RequestParam) sendParam, (TypedResultNotifier) listener);
    }

    /**
     * JDPay_Android颈部认证登入接口
     * 
     * @param requestParam
     * @param listener
     */
    public void login(JDPLoginParamModel requestParam, TypedResultHandler<JDPLoginReturnModel, String, ControlInfo> listener) {
        // The login model goes out unchanged, and the typed handler receives the login return
        // model.
        onlineExecute((RequestParam) requestParam, (TypedResultNotifier) listener);
    }

    /**
     * 传递二维码参数给服务端
     * 
     * @param param
     * @param listener
     */
    public void twoDimensionPay(QRCodeParam param, ResultNotifier<JDPVisitControlReturnModel> listener) {
        // A null param still sends a request, built from a fresh QRCodeReqParam with nothing
        // copied into it.
        QRCodeReqParam sendParam = new QRCodeReqParam();
        if (param != null) {
            // The scanned code value goes into the token field.
            sendParam.token = param.code;
            sendParam.sessionKey = param.sessionKey;
            sendParam.source = param.source;
            sendParam.mode = param.mode;
            // data is filled from RunningContext.DES_KEY_RSA rather than from the QR param, and
            // only when param is non-null.
            sendParam.data = RunningContext.DES_KEY_RSA;
        }

        onlineExecute(sendParam, listener);
    }

    /**
     * 自动读取客户手机验证码接口
     * 
     * @param param
     * @param listener
     */
    public void autoReadMsg(AutoReadMessageParam param, ResultHandler<BaseResultData> listener) {

        // Copies dataMd5, osPlatform and sdkVersion. A null param sends the new object's defaults.
        AutoReadMsgParam sendParam = new AutoReadMsgParam();
        if (param != null) {
            sendParam.dataMd5 = param.dataMd5;
            sendParam.osPlatform = param.osPlatform;
            sendParam.sdkVersion = param.sdkVersion;
        }

        onlineExecute((RequestParam) sendParam, (ResultNotifier) listener);
    }

    /**
     * 收银台_指定支付通道
     * 
     * @param param
     * @param listener
     */
    public void getFrontChannelList(FrontPayChannelParam param, ResultNotifier<FrontPayChannelResponse> listener) {
        // The front-channel param passes straight through with its typed ResultNotifier.
        onlineExecute(param, listener);
    }

    // ///指定绑卡
    /**
     * 银行卡识别
     * 
     * @param param
     * @param listener
     */
    public void frontCardbinRecogniz(FrontCardParam param,
            TypedResultHandler<CPCardBinInfo, String, ControlInfo> listener) {
        // Works the same as cardbinRecogniz but sends a FrontCardParam, and is subject to the same
        // ClassCastException rule for the handler.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 指定绑卡支付
     * 
     * @param param
     * @param listener
     */
    public void bindCard(FrontBindCardParam param, TypedResultHandler<BindCardResponse, String, ControlInfo> listener) {
        // The bind result arrives typed as BindCardResponse, with the String and ControlInfo parts
        // alongside.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 短信密码开关
     * 
     * @param param
     * @param listener
     */
    public void paySet(CPPaySetParam param, ResultHandler<PaySetResultData> listener) {
        // The caller's CPPaySetParam decides the switch state; nothing is added here.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 查询活动Token
     * 
     * @param param
     * @param listener
     */
    public void queryPrizeAfterPay(CPMarketingInfoParam param, ResultHandler<PrizeAfterPayResponse> listener) {
        // A pass-through whose result is a PrizeAfterPayResponse.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 接口说明：无线收银台华东虚拟充值路由判断
     * 
     * @param param
     * @param listener
     */
    public void judgeRoute(CPJudgeRouteParam param, ResultHandler<JudgeRouteResultData> listener) {
        // The route decision comes back in JudgeRouteResultData, unchanged by this class.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 快捷支付查询
     * 
     * @param param
     * @param listener
     */
    public void btQuickQuery(QueryBtFastInfoParam param,
            TypedResultHandler<BtFastResultDataResponse, String, ControlInfo> listener) {
        // Despite its name, this does no status polling; the result reaches the handler directly.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 华东点卡支付发送短信验证码
     * 
     * @param param
     * @param listener
     */
    public void btQuickPaySendSMS(QueryBtFastSendSmsParam param,
            TypedResultHandler<BTQuickSendSMSResponse, String, ControlInfo> listener) {
        // Sends the caller's SMS request as is. The typed result is a BTQuickSendSMSResponse.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 接口说明：商品订单，会实人信息查询
     * 
     * @param param
     * @param listener
     */
    public void queryUserInfo(CPQueryUserInfoParam param, ResultHandler<QueryResultData> listener) {
        // A direct forward; QueryResultData reaches the handler unchanged.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 授权发送短信【金条还款】
     * @param param
     * @param listener
     */
    public void authSendSms(CPAuthParam param, ResultHandler<CPPayResponse> listener) {
        // Returns a CPPayResponse, but unlike the pay methods it bypasses processPayResult.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 授权确认短信【金条还款】
     * @param param
     * @param listener
     */
    public void authConfirmSms(CPAuthConfirmParam param, ResultHandler<CPPayResponse> listener) {
        // Pairs with authSendSms: the same response type and the same direct forwarding.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 查询用户基本信息
     * @param param
     * @param listener
     */
    public void getUserBasicInfo(CPGetUserInfoParam param, ResultHandler<CPUserInfoResultData> listener) {
        // The user info result type CPUserInfoResultData comes from the protocol package, not the
        // entity package.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 0元支付账号url处理（刷脸用）
     * @param param
     * @param listener
     */
    public void dealH5Url(CPDealH5UrlRequestParam param, ResultHandler<CPDealH5UrlResultData> listener) {
        // Forwards the URL request unchanged to the server.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 闪付免密支付开关（关闭）
     * @param param
     * @param listener
     */
    public void faceClose(CPFacePayCloseRequestParam param, ResultHandler<CPFacePayCloseResultData> listener) {
        // The close switch uses a plain ResultHandler, while faceOpen below uses a typed handler.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 闪付免密支付开关（开启）
     * @param param
     * @param listener
     */
    public void faceOpen(CPFacePayOpenRequestParam param, TypedResultHandler<CPFacePayOpenResultData, String, ControlInfo> listener) {
        // The typed handler also receives the String and ControlInfo parts alongside
        // CPFacePayOpenResultData.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 人脸识别
     * @param param
     * @param listener
     */
    public void faceIdentity(CPFaceIdentityRequestParam param, TypedResultHandler<CPFaceIdentityResultData, String, ControlInfo> listener) {
        // Forwarded unchanged through the raw TypedResultNotifier cast.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 闪付免密支付开通
     * @param param
     * @param listener
     */
    public void faceOpenVerify(CPFacePayVerifyRequestParam param, TypedResultHandler<CPFacePayVerifyResultData, String, ControlInfo> listener) {
        // Same typed forwarding as faceOpen, with a CPFacePayVerifyResultData body.
        onlineExecute((RequestParam) param, (TypedResultNotifier) listener);
    }

    /**
     * 人脸识别发短信
     * @param param
     * @param listener
     */
    public void faceIdentitySendSMS(CPSendSMSRequestParam param, ResultHandler<CPSendSMSResultParam> listener) {
        // The SMS request goes out as built by the caller.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 跨境实名制
     * @param param
     * @param listener
     */
    public void crossBorderRealName(CPCrossBorderRealNameParam param, ResultHandler<CPCrossBorderRealNameResultData> listener) {
        // No checks are made here; the server's CPCrossBorderRealNameResultData is passed on.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 检查参数check,要验证参数是否符合跨境实名规则
     * @param param
     * @param listener
     */
    public void checkDigital(CPCheckDigitalParam param, ResultHandler<CPCheckDigitalResultData> listener) {
        // A direct forward like crossBorderRealName, returning CPCheckDigitalResultData.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 短信发送
     * @param param
     * @param listener
     */
    public void digitalSendSMS(CPDigitalSendSMSParam param, ResultHandler<CPDigitalSendSMSResultData> listener) {
        // The digital SMS send is forwarded without adding any signature.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }

    /**
     * 短信确认
     * @param param
     * @param listener
     */
    public void digitalConfirmSMS(CPDigitalConfirmSMSParam param, ResultHandler<CPDigitalConfirmSMSResultData> listener) {
        // Completes the send and confirm pair with the same direct forwarding.
        onlineExecute((RequestParam) param, (ResultNotifier) listener);
    }
}
