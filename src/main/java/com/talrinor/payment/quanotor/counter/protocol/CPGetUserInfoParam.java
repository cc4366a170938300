package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 用户基本信息 (getUserInfo); the answer is a CPUserInfoResultData.
 */
public class CPGetUserInfoParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
