package com.talrinor.payment.quanotor.front.entity;

import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;

/**
 * 卡绑定信息
 *
 */
public class FrontBindCardResponse extends CPPayResponse {
	
	/**
	 * 结果状态码
	 */
	public String resultCode;
	
	/**
	 * 结果消息
	 */
	public String resultMsg;
}
