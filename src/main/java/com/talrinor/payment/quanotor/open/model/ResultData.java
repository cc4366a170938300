/*
 * Serializable holder for a server result. It has six public string fields for the next method and
 * step, a title, a description, button text and a sign result, plus string constants for control
 * values such as Finish, PayInfo or InputSMS.
 */
package com.talrinor.payment.quanotor.open.model;

import java.io.Serializable;

public class ResultData implements Serializable {
	/** Finish */
	public static final String UNION_CONTROL_FINISH = "Finish";

	/**
	 * The JDP_ prefixed control values sit beside the plain ones; each constant is only its string
	 * literal.
	 */
	public static final String UNION_CONTROL_JDP_FINISH = "JDP_FINISH";

	public static final String UNION_CONTROL_JDP_CYCLE_CHECKRESULT = "JDP_CYCLE_CHECKRESULT";

	public static final String UNION_CONTROL_JDP_CHECKPWD = "JDP_CHECKPWD";
	/** 跳转登录页 */
	public static final String UNION_CONTROL_TOLOGINPAGE = "TOLOGINPAGE";

	/** 弹出对话框 */
	public static final String UNION_CONTROL_DIALOG = "Dialog";
	/** 付款选择页布局 */
	public static final String UNION_CONTROL_PAYINFO = "PayInfo";
	/** 付款成功页布局 */
	public static final String UNION_CONTROL_PAYSUCCESS = "Success";
	/** 大短信 */
	public static final String UNION_CONTROL_BIG_SMS = "InputBigSMS";
	/** 短信 */
	public static final String UNION_CONTROL_SMS = "InputSMS";
	/** 生日 */
	public static final String UNION_CONTROL_BIRTHDAY = "InputBirthDay";

	public static final String UNION_CONTROL_TOSELECTPAYCHANNEL = "TOSELECTPAYCHANNEL";

	public static final String UNION_CONTROL_TOPAYINDEX = "TOPAYINDEX";
	/**
	 * Public mutable fields with no accessors; any of them is null until set.
	 */
	public String nextMethod;
	public String nextStep;
	public String title;
	public String description;
	public String buttonContent;
	public String signResult;
}
