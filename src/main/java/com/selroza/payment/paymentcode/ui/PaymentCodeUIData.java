/*
 * Public fields shared by the payment-code screens, read and written directly with no checks.
 * paymentCodeInfo and paymentcodeInfo are separate fields that differ only in the case of one
 * letter, so mixing them up compiles but reads the wrong data.
 */
package com.selroza.payment.paymentcode.ui;

import com.selroza.payment.paymentcode.entity.AKSPayCodeDatas;
import com.selroza.payment.paymentcode.entity.CardsInfo;
import com.selroza.payment.paymentcode.entity.PayIndexControl;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.entity.ResultPushInfo;
import com.talrinor.maframe.UIData;

/**
 * 付款码页面（付款码、支付渠道、签约引导）的数据
 */
public class PaymentCodeUIData implements UIData {

    private static final long serialVersionUID = 1L;

    /**
     * 页面标题
     */
    public String title;

    /**
     * 付款码页面和签约页面使用的付款码信息
     */
    public PaymentcodeInfo paymentCodeInfo;

    /**
     * 支付渠道页面使用的付款码信息
     */
    public PaymentcodeInfo paymentcodeInfo;

    /**
     * 缓存的支付结果id
     */
    public String payResultId;

    /**
     * 待上报的AKS数据
     */
    public AKSPayCodeDatas aksPayCodeDatas;

    /**
     * 启动页面时带来的结果推送信息，或最近一次收到的推送
     */
    public ResultPushInfo resultPushInfo;

    /**
     * 回到页面时是否要刷新付款码
     */
    public boolean refreshFlag;

    /**
     * UI控制模型
     */
    public PayIndexControl payIndexControl;

    /**
     * 最近一次入口请求是否是签约后补充的请求
     */
    public boolean extraFlag;

    /**
     * 当前展示的付款码，查询支付结果时带上
     */
    public String resultSeed;

    /**
     * 可选的支付渠道
     */
    public CardsInfo cardsInfo;
}
