package com.selroza.payment.paymentcode;

/**
 * 接入方提供的付款码引导回调：有它时 JDPayCode.openPayCode 先请求入口信息，
 * 入口请求失败时经由它告知接入方
 */
public interface PaycodeInit {

    /**
     * 入口信息获取失败
     *
     * @param message 服务端或网络的错误信息，可能为null
     */
    void onEntranceFailure(String message);
}
