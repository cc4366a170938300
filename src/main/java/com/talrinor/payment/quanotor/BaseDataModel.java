/*
 * Base of the screens' data models: the pay configuration, null when there is none, and whether
 * the server guided the user to the screen.
 */
package com.talrinor.payment.quanotor;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;

import java.io.Serializable;

/**
 * 页面数据Model的基类：保存支付配置和是否由服务端引导跳转
 */
public class BaseDataModel implements Serializable {

    /**
     * 支付配置，没有时为null
     */
    private CPPayConfig mPayConfig;

    /**
     * 是否由服务端引导跳转到本页面
     */
    private boolean mGuideByServer;

    public CPPayConfig getPayConfig() {
        return mPayConfig;
    }

    public void setPayConfig(CPPayConfig payConfig) {
        mPayConfig = payConfig;
    }

    public boolean isGuideByServer() {
        return mGuideByServer;
    }

    public void setGuideByServer(boolean guideByServer) {
        mGuideByServer = guideByServer;
    }

    /**
     * 支付配置里有底部说明（品牌文案）时为true
     */
    public boolean isPayBottomDescNonEmpty() {
        // False both when no pay configuration is set and when its new bottom description is null
        // or empty.
        return mPayConfig != null && !TextUtils.isEmpty(mPayConfig.getNewBottomDesc());
    }
}
