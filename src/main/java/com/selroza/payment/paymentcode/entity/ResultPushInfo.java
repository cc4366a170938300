/*
 * Decodes a pushed payment result. R is the result code, with FINISH as the default, and C is a
 * follow-up action code. The boolean helpers map these codes to success, verification, and
 * pay-mode or verification-page branches.
 */
package com.selroza.payment.paymentcode.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 结果推送信息
 */
public class ResultPushInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both codes end with a space. isPaySuccess trims both sides, so "NEEDCYCLECHECK" and
	 * "NEEDCYCLECHECK " match alike.
	 */
	private static final String RESULT_FINISH = "FINISH ";      //支付成功
	private static final String RESULT_CYCLE_CHECK = "NEEDCYCLECHECK ";   //结果未知
	private static final String RESULT_VERIFY = "I";              //二次效验

	public String R = RESULT_FINISH ;

	public String D ;

    public String orderType;
	public String merchantNo;
	public String outTradeNo;
    public String tradeNo;
    public PayResultData payResultData;

	/**
	 * Counts every R as success except the cycle-check code. A null R gives true.
	 */
	public boolean isPaySuccess(){
		return !(R != null && RESULT_CYCLE_CHECK.trim().equals(R.trim())) ;
	}

	/**
	 * An exact match, with no trim: only R equal to "I" gives true.
	 */
	public boolean isVerify(){
		return RESULT_VERIFY.equals(R) ;
	}

    private static final String SET_PAY_MODE_CODE = "FKM99990" ;
    private static final String PWD_VERIFY_CODE = "FKM99981" ;  //密码校验
    private static final String SMS_VERIFY_CODE = "FKM99984" ;

    //是否是 免密额度
    public String C ;   //结果通知返回 C=“FKM99990” 返回跳转免密额度页面

    /**
     * Each C check returns false for a null or empty C, then needs an exact match with its code.
     */
    public boolean isSetPayMode(){
        return TextUtils.isEmpty(C) ? false : C.equals(SET_PAY_MODE_CODE);
    }

    public boolean isSMSVerify(){
        return TextUtils.isEmpty(C) ? false : C.equals(SMS_VERIFY_CODE);
    }

    public boolean isPWDVerify(){
        return TextUtils.isEmpty(C) ? false : C.equals(PWD_VERIFY_CODE) ;
    }


}
