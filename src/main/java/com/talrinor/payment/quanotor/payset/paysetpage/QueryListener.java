package com.talrinor.payment.quanotor.payset.paysetpage;

/**
 * 查询支付方式开通状态的过程结束时的通知
 */
public interface QueryListener {

    /**
     * 查询已发出（或因故结束），调用方可以收起自己的等待状态
     */
    void finish();

    /**
     * 风控数据获取失败，没有发出查询
     */
    void failure();
}
