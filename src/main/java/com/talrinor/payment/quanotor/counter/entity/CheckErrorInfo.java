/*
 * Describes a payment-code check error: the button text, its link or scheme, whether the link is a
 * URL, and the linked action.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 校验支付码错误信息Info
 */
public class CheckErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String btnLink;      //btnText对应的 scheme或者url,跳转到相应h5或者处理交互逻辑 等
	public String btnText;      //按钮文案
	public boolean isUrl;		//标识btnLink里面地址是否url
	public ActionInfo actionInfo;	//按钮对应的动作

}
