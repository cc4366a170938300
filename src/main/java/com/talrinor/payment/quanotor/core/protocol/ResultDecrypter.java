package com.talrinor.payment.quanotor.core.protocol;

/**
 * 结果分析器
 * */
public interface ResultDecrypter {
	/**
	 * 在进行结果分析（解密）之前的异步事件触发回调
	 * */
	void onDecrypt();
}
