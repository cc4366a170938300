package com.quanotor.payment.generalflow.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.quanotor.payment.generalflow.net.HttpUtil;
import com.quanotor.payment.generalflow.net.callback.MainThreadCallback;
import com.quanotor.payment.generalflow.net.callback.QueryCallback;
import com.quanotor.payment.generalflow.net.response.JdpayResponse;

/**
 * Posts the user info query over HttpUtil's client and tells the callback on the main thread.
 */
public class QueryUserInfoRequest {

	/**
	 * onRequestStart is told at once (on the calling thread); the rest as the answer comes.
	 *
	 * @param url      UrlConfig.realNameUrl("queryUserInfo")
	 * @param postData the query as JSON
	 */
	public void send(Context context, String url, String postData, final QueryCallback callback) {
		callback.onRequestStart();
		HttpUtil.postJson(url, postData, new MainThreadCallback(context) {
			@Override
			protected void onError(String message) {
				callback.onError(null, message);
			}

			@Override
			protected void onAnswer(JdpayResponse response) {
				if (response.isSuccess()) {
					callback.onResponse(response);
				} else if (response.controlInfo != null) {
					callback.onControlInfo(response.code, response.controlInfo);
				} else {
					callback.onError(response.code, TextUtils.isEmpty(response.message) ? "" : response.message);
				}
			}

			@Override
			protected void onFinish() {
				callback.onRequestFinish();
			}
		});
	}
}
