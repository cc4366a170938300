package com.quanotor.payment.generalflow.counter.request;

import android.content.Context;

import com.quanotor.payment.generalflow.core.url.UrlConfig;
import com.quanotor.payment.generalflow.counter.entity.BankCardResult;
import com.quanotor.payment.generalflow.counter.entity.PayChannelExtraInfo;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryBankCardParam;
import com.quanotor.payment.generalflow.net.HttpUtil;
import com.quanotor.payment.generalflow.net.callback.MainThreadCallback;
import com.quanotor.payment.generalflow.net.response.JdpayResponse;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.maframe.ResultHandler;

/**
 * Asks the counter server (UrlConfig.counterUrl("queryBankCard"), over HttpUtil's client) for the
 * card behind a pay channel.
 */
public class BankCardRequest {

	/** failure code when the server could not be reached or gave no readable answer */
	public static final int ERROR_NET = -1;

	private final Context mContext;

	public BankCardRequest(Context context) {
		mContext = context;
	}

	/**
	 * The handler is prepared first (its onStart); when that returns false nothing is sent.
	 * Otherwise, on the main thread: notifySuccess(card, resultData as JSON) for code "0";
	 * notifyVerifyFailure(message) when the server refuses with control info;
	 * notifyFailure(code, message) for any other refusal (ERROR_NET when the server's code is
	 * not a number, or the request failed); then notifyFinish.
	 */
	public void query(String payChannelId, String appId, String payParam, String token,
					  PayChannelExtraInfo extraInfo, final ResultHandler<BankCardResult> handler) {
		if (!handler.prepare(mContext)) {
			return;
		}
		CPQueryBankCardParam param = new CPQueryBankCardParam();
		param.payChannelId = payChannelId;
		param.appId = appId;
		param.payParam = payParam;
		param.token = token;
		param.extraInfo = extraInfo;
		HttpUtil.postJson(UrlConfig.counterUrl("queryBankCard"),
				JsonUtil.objectToJson(param, CPQueryBankCardParam.class), new MainThreadCallback(mContext) {
					@Override
					protected void onError(String message) {
						handler.notifyFailure(ERROR_NET, message);
					}

					@Override
					protected void onAnswer(JdpayResponse response) {
						if (response.isSuccess()) {
							String resultData = JsonUtil.objectToJson(response.getResultData(), Object.class);
							handler.notifySuccess(JsonUtil.jsonToObject(resultData, BankCardResult.class), resultData);
						} else if (response.controlInfo != null) {
							handler.notifyVerifyFailure(response.message);
						} else {
							handler.notifyFailure(serverCode(response.code), response.message);
						}
					}

					@Override
					protected void onFinish() {
						handler.notifyFinish();
					}
				});
	}

	private static int serverCode(String code) {
		try {
			return Integer.parseInt(code);
		} catch (Exception e) {
			return ERROR_NET;
		}
	}
}
