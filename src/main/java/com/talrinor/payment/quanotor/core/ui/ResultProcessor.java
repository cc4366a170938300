package com.talrinor.payment.quanotor.core.ui;

/**
 * 结果处理器：由{@link ResultHandlerAdapter}把请求的各个结果转给它。
 * 各方法默认什么都不做，子类只重写关心的结果。
 */
public abstract class ResultProcessor {

	/**
	 * 请求开始前调用一次
	 *
	 * @return false时不发送请求
	 */
	public boolean onStart() {
		return true;
	}

	/**
	 * 请求结束后调用一次，无论结果如何
	 */
	public void onFinish() {
	}

	/**
	 * 服务器返回成功
	 */
	public void onSuccess(String msg) {
	}

	/**
	 * 服务器返回失败
	 */
	public void onFailure(int code, String msg) {
	}

	/**
	 * 需要短信校验
	 */
	public void onSMS(String msg) {
	}

	/**
	 * 校验失败
	 */
	public void onVerifyFailure(String msg) {
	}

	/**
	 * 请求被用户取消
	 */
	public void onCancelled() {
	}
}
