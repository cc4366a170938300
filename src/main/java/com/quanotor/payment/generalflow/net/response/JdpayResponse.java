package com.quanotor.payment.generalflow.net.response;

import com.google.gson.Gson;
import com.quanotor.payment.generalflow.counter.entity.ControlInfo;

/**
 * The general flow server's answer: {"code":"0","message":..,"resultData":{..},"controlInfo":{..}}.
 * Code "0" is success; resultData is the action's data (parsed generically, as maps and lists).
 */
public class JdpayResponse {

	/** code of a successful answer */
	public static final String CODE_SUCCESS = "0";

	public String code;
	public String message;
	public Object resultData;
	public ControlInfo controlInfo;

	public Object getResultData() {
		return resultData;
	}

	public boolean isSuccess() {
		return CODE_SUCCESS.equals(code);
	}

	/**
	 * The answer in body, or null when body is not such a JSON object.
	 */
	public static JdpayResponse parse(String body) {
		try {
			return new Gson().fromJson(body, JdpayResponse.class);
		} catch (Exception e) {
			return null;
		}
	}
}
