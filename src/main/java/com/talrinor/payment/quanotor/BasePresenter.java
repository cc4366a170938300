package com.talrinor.payment.quanotor;

/**
 * MVP中Presenter的基础接口
 */
public interface BasePresenter {

    /**
     * View准备好后调用，开始填充页面数据
     */
    void start();
}
