package com.talrinor.payment.quanotor.core.ui;

import java.io.Serializable;

/**
 * 收银台结果处理器：成功和短信结果带回服务器数据，失败和校验失败带回错误码。
 * 只有消息的回调都转到带数据的回调上（数据为null，错误码为空串）。
 */
public abstract class CounterResultProcessor extends ResultProcessor {

	/**
	 * 服务器返回成功
	 *
	 * @param data 服务器数据转换得到的对象
	 * @param msg  服务器消息
	 */
	public abstract void onSuccess(Object data, Serializable msg);

	/**
	 * 需要短信校验
	 *
	 * @param data 服务器数据转换得到的对象
	 * @param msg  服务器消息
	 */
	public abstract void onSMS(Object data, Serializable msg);

	/**
	 * 服务器返回失败
	 *
	 * @param code      失败类型
	 * @param msg       错误信息
	 * @param errorCode 服务器错误码，没有时为空串
	 */
	public abstract void onFailure(int code, String msg, String errorCode);

	/**
	 * 校验失败
	 *
	 * @param msg       错误信息
	 * @param errorCode 服务器错误码，没有时为空串
	 * @param control   服务器返回的控制信息，可能为null
	 */
	public abstract void onVerifyFailure(String msg, String errorCode, Object control);

	@Override
	public void onSuccess(String msg) {
		onSuccess(null, msg);
	}

	@Override
	public void onSMS(String msg) {
		onSMS(null, msg);
	}

	@Override
	public void onFailure(int code, String msg) {
		onFailure(code, msg, "");
	}

	@Override
	public void onVerifyFailure(String msg) {
		onVerifyFailure(msg, null);
	}

	/**
	 * 带控制信息的校验失败
	 */
	public void onVerifyFailure(String msg, Object control) {
		onVerifyFailure(msg, "", control);
	}
}
