package com.talrinor.payment.quanotor.net;

import android.text.TextUtils;

import com.branorio.network.ResultCallbackAdapter;
import com.branorio.network.TypedResultCallbackAdapter;
import com.branorio.network.protocol.ActionRequestParam;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.network.protocol.RequestParam;
import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.net.ControlDataCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.TypedResult;
import com.talrinor.maframe.TypedResultNotifier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayVerifyResultData;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.entity.CPPayPrepareResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CPSendSMSResultParam;
import com.talrinor.payment.quanotor.counter.entity.ChannelCouponList;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontVerifyResponse;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.entity.PrizeAfterPayResponse;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.entity.QRCodeReqParam;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPCounterPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayVerifyRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchCouponParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchPayChannelParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFetchPlanInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPMarketingInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.protocol.CPPayPrepareParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSendSMSRequestParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.protocol.JDPSendCodeParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPVisitControlParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessParamModel;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.FetchCouponList;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.ForceQGResponse;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.NetMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The counter's requests with the callbacks {@link f} and {@link g} (and, for the pay page's
 * channel, coupon and plan queries, {@link NetCallback} and {@link IDataResultInterface}). They go
 * over the models' transport and wire format (and their mock protocols), each answer read into the
 * type its callback takes; the payments themselves go through {@link CounterModel}, which signs
 * them and polls their status.
 */
public class NetService extends OnlinePayClient {

	private static NetService sInstance;

	static {
		addProtocol(CounterProtocol.getInstance());
	}

	private NetService() {
		super(RunningContext.sAppContext);
	}

	public static synchronized NetService getInstance() {
		if (sInstance == null) {
			sInstance = new NetService();
		}
		return sInstance;
	}

	public void preparePay(CPPayPrepareParam param, ControlDataCallback<CPPayPrepareResponse, ControlInfo> callback) {
		execute(param, CPUrl.counterOpenUrl("preparePay"), CPPayPrepareResponse.class, callback);
	}

	public void pay(CPPayParam param, ControlDataCallback<CPPayResponse, ControlInfo> callback) {
		GNotifier<CPPayResponse> notifier = new GNotifier<CPPayResponse>(callback);
		if (prepare(notifier)) {
			new CounterModel(mContext).pay(param, notifier);
		}
	}

	public void payVerify(CPPayParamVerify param, ControlDataCallback<CPPayResponse, ControlInfo> callback) {
		GNotifier<CPPayResponse> notifier = new GNotifier<CPPayResponse>(callback);
		if (prepare(notifier)) {
			new CounterModel(mContext).payVerify(param, notifier);
		}
	}

	public void payConfirm(CPPayConfirmParam param, ControlDataCallback<CPPayResponse, ControlInfo> callback) {
		GNotifier<CPPayResponse> notifier = new GNotifier<CPPayResponse>(callback);
		if (prepare(notifier)) {
			new CounterModel(mContext).payConfirm(param, notifier);
		}
	}

	/**
	 * The visit control of an external order, sent through the action CounterProtocol registers.
	 */
	public void visitControl(JDPVisitControlParamModel param, ControlDataCallback<JDPVisitControlReturnModel, ControlInfo> callback) {
		send(param, CPProtocolGroup.getAction(param), new GNotifier<JDPVisitControlReturnModel>(callback));
	}

	/**
	 * The access of an external order, sent through the action CounterProtocol registers.
	 */
	public void access(JDPayAccessParamModel param, ControlDataCallback<JDPayAccessReturnModel, ControlInfo> callback) {
		send(param, CPProtocolGroup.getAction(param), new GNotifier<JDPayAccessReturnModel>(callback));
	}

	public void frontVerifyStatus(String lang, String sessionKey, String type, String token, String orderNo,
			ControlDataCallback<FrontVerifyResponse, ControlInfo> callback) {
		FrontVerifyStatusParam param = new FrontVerifyStatusParam();
		param.lang = lang;
		param.sessionKey = sessionKey;
		param.type = type;
		param.token = token;
		param.orderNo = orderNo;
		execute(param, CPUrl.counterUrl("frontVerifyStatus"), FrontVerifyResponse.class, callback);
	}

	/**
	 * The QR code's trade, as {@link CounterModel#twoDimensionPay} sends it.
	 */
	public void twoDimensionPay(QRCodeParam qrCodeParam, DataCallback<JDPVisitControlReturnModel> callback) {
		QRCodeReqParam param = new QRCodeReqParam();
		if (qrCodeParam != null) {
			param.token = qrCodeParam.code;
			param.sessionKey = qrCodeParam.sessionKey;
			param.source = qrCodeParam.source;
			param.mode = qrCodeParam.mode;
			param.data = RunningContext.DES_KEY_RSA;
		}
		execute(param, CPUrl.getVisitControlUrl("qrVisitControl"), JDPVisitControlReturnModel.class, callback);
	}

	/**
	 * Sends the SMS code of the order again.
	 */
	public void repeatActiveCode(String bizTokenKey, String repeatParam, ControlDataCallback<CPPayResponse, ControlInfo> callback) {
		JDPSendCodeParamModel param = new JDPSendCodeParamModel();
		param.token = bizTokenKey;
		param.repeatParam = repeatParam;
		execute(param, CPUrl.counterUrl("repeatActiveCode"), CPPayResponse.class, callback);
	}

	public void btQuickQuery(QueryBtFastInfoParam param, ControlDataCallback<BtFastResultDataResponse, ControlInfo> callback) {
		execute(param, CPUrl.counterUrl("btQuickQuery"), BtFastResultDataResponse.class, callback);
	}

	public void btQuickEncryptData(QueryBtFastInfoParam param, ControlDataCallback<BtFastResultDataResponse, ControlInfo> callback) {
		execute(param, CPUrl.counterUrl("btQuickEncryptData"), BtFastResultDataResponse.class, callback);
	}

	public void btQuickPaySendSMS(QueryBtFastSendSmsParam param, ControlDataCallback<BTQuickSendSMSResponse, ControlInfo> callback) {
		execute(param, CPUrl.counterUrl("btQuickPaySendSMS"), BTQuickSendSMSResponse.class, callback);
	}

	public void queryPrizeAfterPay(CPMarketingInfoParam param, DataCallback<PrizeAfterPayResponse> callback) {
		execute(param, CPUrl.counterUrl("prizeAfterPayQuery"), PrizeAfterPayResponse.class, callback);
	}

	public void faceIdentitySendSMS(CPSendSMSRequestParam param, DataCallback<CPSendSMSResultParam> callback) {
		execute(param, CPUrl.facePayUrl("basic/sms/sendSms"), CPSendSMSResultParam.class, callback);
	}

	public void faceOpenVerify(CPFacePayVerifyRequestParam param, ControlDataCallback<CPFacePayVerifyResultData, ControlInfo> callback) {
		execute(param, CPUrl.facePayUrl("facePay/verifyAndOpen"), CPFacePayVerifyResultData.class, callback);
	}

	/**
	 * All pay channels of the order, for the channel list when the pay config has only some of them
	 * (needFetchMore). A refusal with the code {@link NetMsg#RC_QG_BIND} carries the server's
	 * {@link ForceQGResponse}.
	 */
	public void getPayChannelList(CPOrderPayParam orderPayParam, final NetCallback<List<CPPayChannel>> callback) {
		CPFetchPayChannelParam param = new CPFetchPayChannelParam();
		setOrder(param, orderPayParam);
		execute(param, CPUrl.counterUrl("fetchPayChannel"), new NetCallbackNotifier<List<CPPayChannel>>(callback) {
			@Override
			List<CPPayChannel> read(JsonElement data) {
				CPPayChannelList list = data == null ? null : GSON.fromJson(data, CPPayChannelList.class);
				return list == null || list.payChannelList == null ? new ArrayList<CPPayChannel>() : list.payChannelList;
			}
		});
	}

	/**
	 * The coupons of the channel with the given token, for the pay page's coupon list.
	 *
	 * @param source the page that asks ("payIndex" for the pay page)
	 */
	public void getCouponList(final String token, String source, CPOrderPayParam orderPayParam,
			final NetCallback<FetchCouponList> callback) {
		execute(couponParam(token, source, orderPayParam), CPUrl.counterUrl("fetchCouponInfo"),
				new NetCallbackNotifier<FetchCouponList>(callback) {
					@Override
					FetchCouponList read(JsonElement data) {
						FetchCouponList list = data == null ? null : GSON.fromJson(data, FetchCouponList.class);
						if (list == null) {
							list = new FetchCouponList();
						}
						list.token = token;
						return list;
					}
				});
	}

	/**
	 * The coupons of the channel with the given token, as a coupon info holding only the list (for
	 * a combined channel to take over). An answer without data is a downgrade.
	 *
	 * @param source the page that asks ("combinPay" for the combined payment page)
	 */
	public void getCouponList(final String token, String source, CPOrderPayParam orderPayParam,
			final IDataResultInterface<CouponInfo> callback) {
		execute(couponParam(token, source, orderPayParam), CPUrl.counterUrl("fetchCouponInfo"),
				new DataResultNotifier<CouponInfo>(callback, token) {
					@Override
					CouponInfo read(JsonElement data) {
						ChannelCouponList list = GSON.fromJson(data, ChannelCouponList.class);
						if (list == null) {
							return null;
						}
						CouponInfo couponInfo = new CouponInfo();
						couponInfo.couponList = list.couponList;
						return couponInfo;
					}
				});
	}

	/**
	 * The plan (installments) of the channel with the given token when the given coupon is used;
	 * the coupon id "JDPCOUPONDISUSE" asks for the plan without coupon.
	 */
	public void getPlanInfo(String token, CPOrderPayParam orderPayParam, String couponId, String couponPayInfo,
			String planId, DataCallback<PlaneInfoResult> callback) {
		execute(planParam(token, orderPayParam, couponId, couponPayInfo, planId), CPUrl.counterUrl("fetchPlanInfo"),
				PlaneInfoResult.class, callback);
	}

	/**
	 * As {@link #getPlanInfo(String, CPOrderPayParam, String, String, String, f)}, handing over only
	 * the plan of the answer.
	 */
	public void getPlanInfo(String token, CPOrderPayParam orderPayParam, String couponId, String couponPayInfo,
			String planId, final NetCallback<PlaneInfo> callback) {
		execute(planParam(token, orderPayParam, couponId, couponPayInfo, planId), CPUrl.counterUrl("fetchPlanInfo"),
				new NetCallbackNotifier<PlaneInfo>(callback) {
					@Override
					PlaneInfo read(JsonElement data) {
						return planOf(data);
					}
				});
	}

	/**
	 * As {@link #getPlanInfo(String, CPOrderPayParam, String, String, String, f)}, handing over only
	 * the plan of the answer; an answer without a plan is a downgrade.
	 */
	public void getPlanInfo(String token, CPOrderPayParam orderPayParam, String couponId, String couponPayInfo,
			String planId, final IDataResultInterface<PlaneInfo> callback) {
		execute(planParam(token, orderPayParam, couponId, couponPayInfo, planId), CPUrl.counterUrl("fetchPlanInfo"),
				new DataResultNotifier<PlaneInfo>(callback, token) {
					@Override
					PlaneInfo read(JsonElement data) {
						return planOf(data);
					}
				});
	}

	private static PlaneInfo planOf(JsonElement data) {
		PlaneInfoResult result = data == null ? null : GSON.fromJson(data, PlaneInfoResult.class);
		return result == null ? null : result.planInfo;
	}

	private static CPFetchCouponParam couponParam(String token, String source, CPOrderPayParam orderPayParam) {
		CPFetchCouponParam param = new CPFetchCouponParam();
		param.token = token;
		param.source = source;
		setOrder(param, orderPayParam);
		return param;
	}

	private static CPFetchPlanInfoParam planParam(String token, CPOrderPayParam orderPayParam, String couponId,
			String couponPayInfo, String planId) {
		CPFetchPlanInfoParam param = new CPFetchPlanInfoParam();
		setOrder(param, orderPayParam);
		param.token = token;
		param.couponId = couponId;
		param.couponPayInfo = couponPayInfo;
		param.planId = planId;
		return param;
	}

	/** the order (app id and pay param) the request is about */
	private static void setOrder(CPCounterPayParam param, CPOrderPayParam orderPayParam) {
		if (orderPayParam != null) {
			param.appId = orderPayParam.appId;
			param.payParam = orderPayParam.payParam;
		}
	}

	/**
	 * Sends the param with its answer's data kept as JSON, so the notifier reads it into the type
	 * of the success or of the failure.
	 */
	private void execute(RequestParam param, String url, ResultNotifier<JsonElement> notifier) {
		CPProtocolAction action = new CPProtocolAction(url, false, JsonElement.class, String.class, ControlInfo.class);
		payExecute(new ActionRequestParam(param, action), new ResultCallbackAdapter<JsonElement>(notifier));
	}

	private <R> void execute(RequestParam param, String url, Class<R> type, ControlDataCallback<R, ControlInfo> callback) {
		send(param, new CPProtocolAction(url, false, type, String.class, ControlInfo.class), new GNotifier<R>(callback));
	}

	private <R> void execute(RequestParam param, String url, Class<R> type, DataCallback<R> callback) {
		send(param, new CPProtocolAction(url, false, type, String.class, ControlInfo.class), new FNotifier<R>(callback));
	}

	private <R> void send(RequestParam param, CPProtocolAction action, TypedResultNotifier<R, String, ControlInfo> notifier) {
		if (prepare(notifier)) {
			payExecute(new ActionRequestParam(param, action), new TypedResultCallbackAdapter<R, String, ControlInfo>(notifier));
		}
	}

	/**
	 * Asks the callback's onStart; a refusal finishes it, and nothing is sent.
	 */
	private boolean prepare(TypedResultNotifier<?, String, ControlInfo> notifier) {
		if (notifier.prepare(mContext)) {
			return true;
		}
		notifier.notifyFinish();
		return false;
	}

	private static final Gson GSON = new Gson();

	/**
	 * The error code of a failed result: the server's (the control's errorCode) when it sent one,
	 * otherwise the result code.
	 */
	static String errorCode(Result<JsonElement> result) {
		ControlInfo control = controlOf(result);
		if (control != null && !TextUtils.isEmpty(control.errorCode)) {
			return control.errorCode;
		}
		return String.valueOf(result.code);
	}

	static ControlInfo controlOf(Result<JsonElement> result) {
		if (result instanceof TypedResult) {
			Object control = ((TypedResult<?, ?, ?>) result).control;
			return control instanceof ControlInfo ? (ControlInfo) control : null;
		}
		return null;
	}

	/** results to a {@link NetCallback}: a cancelled request calls nothing */
	abstract static class NetCallbackNotifier<R> implements ResultNotifier<JsonElement> {
		private final NetCallback<R> mCallback;

		NetCallbackNotifier(NetCallback<R> callback) {
			mCallback = callback;
		}

		/** the data of a successful answer in the callback's type */
		abstract R read(JsonElement data);

		@Override
		public void onHandle(Result<JsonElement> result) {
			if (mCallback == null || result == null || result.code == Result.ERROR_CANCEL) {
				return;
			}
			if (result.code == Result.OK) {
				mCallback.onSuccess(read(result.obj));
				return;
			}
			String code = errorCode(result);
			Serializable data = controlOf(result);
			if (NetMsg.RC_QG_BIND.equals(code) && result.obj != null) {
				data = GSON.fromJson(result.obj, ForceQGResponse.class);
			}
			mCallback.onFailure(code, result.message, data);
		}
	}

	/** results to an {@link IDataResultInterface}: a cancelled request calls nothing */
	abstract static class DataResultNotifier<R> implements ResultNotifier<JsonElement> {
		private final IDataResultInterface<R> mCallback;
		private final String mToken;

		DataResultNotifier(IDataResultInterface<R> callback, String token) {
			mCallback = callback;
			mToken = token;
		}

		/** the data of a successful answer in the callback's type, null when there is none */
		abstract R read(JsonElement data);

		@Override
		public void onHandle(Result<JsonElement> result) {
			if (mCallback == null || result == null || result.code == Result.ERROR_CANCEL) {
				return;
			}
			if (result.code != Result.OK) {
				mCallback.onFailure(result.message, mToken);
				return;
			}
			R data = result.obj == null || result.obj.isJsonNull() ? null : read(result.obj);
			if (data == null) {
				mCallback.onDowngrade();
			} else {
				mCallback.onSuccess(false, data, mToken);
			}
		}
	}

	/** the params of the front verify status query */
	static class FrontVerifyStatusParam extends PayRequestParam {
		public String lang;
		public String sessionKey;
		public String type;
		public String orderNo;
	}

	/** results to a {@link g}: a cancelled request only finishes it */
	static class GNotifier<R> implements TypedResultNotifier<R, String, ControlInfo> {
		private final ControlDataCallback<R, ControlInfo> mCallback;

		GNotifier(ControlDataCallback<R, ControlInfo> callback) {
			mCallback = callback;
		}

		@Override
		public boolean prepare(android.content.Context context) {
			return mCallback.onStart();
		}

		@Override
		public void notifySuccess(R data, String message) {
			mCallback.onSuccess(data, message, null);
		}

		@Override
		public void notifySuccess(R data, String message, ControlInfo control) {
			mCallback.onSuccess(data, message, control);
		}

		@Override
		public void notifySMS(R data, String message) {
			mCallback.onSMS(data, message, null);
		}

		@Override
		public void notifySMS(R data, String message, ControlInfo control) {
			mCallback.onSMS(data, message, control);
		}

		@Override
		public void notifyFailure(int code, String message) {
			mCallback.onFailure(code, message, null);
		}

		@Override
		public void notifyFailure(int code, String message, ControlInfo control) {
			mCallback.onFailure(code, message, control);
		}

		@Override
		public void notifyVerifyFailure(String message) {
			mCallback.onVerifyFailure(message, null);
		}

		@Override
		public void notifyVerifyFailure(String message, ControlInfo control) {
			mCallback.onVerifyFailure(message, control);
		}

		@Override
		public void notifyInternalVerifyFailure(String message) {
			mCallback.onInternalVerifyFailure(message);
		}

		@Override
		public void notifyFinish() {
			mCallback.onFinish();
		}
	}

	/** results to an {@link f}, which takes no control object and no SMS step */
	static class FNotifier<R> implements TypedResultNotifier<R, String, ControlInfo> {
		private final DataCallback<R> mCallback;

		FNotifier(DataCallback<R> callback) {
			mCallback = callback;
		}

		@Override
		public boolean prepare(android.content.Context context) {
			return mCallback.onStart();
		}

		@Override
		public void notifySuccess(R data, String message) {
			mCallback.onSuccess(data, message);
		}

		@Override
		public void notifySuccess(R data, String message, ControlInfo control) {
			mCallback.onSuccess(data, message);
		}

		@Override
		public void notifySMS(R data, String message, ControlInfo control) {
			mCallback.onFailure(Result.SMS, message);
		}

		@Override
		public void notifyFailure(int code, String message) {
			mCallback.onFailure(code, message);
		}

		@Override
		public void notifyFailure(int code, String message, ControlInfo control) {
			mCallback.onFailure(code, message);
		}

		@Override
		public void notifyVerifyFailure(String message) {
			mCallback.onVerifyFailure(message);
		}

		@Override
		public void notifyVerifyFailure(String message, ControlInfo control) {
			mCallback.onVerifyFailure(message);
		}

		@Override
		public void notifyInternalVerifyFailure(String message) {
			mCallback.onInternalVerifyFailure(message);
		}

		@Override
		public void notifyFinish() {
			mCallback.onFinish();
		}
	}
}
