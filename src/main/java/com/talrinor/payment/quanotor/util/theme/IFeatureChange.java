package com.talrinor.payment.quanotor.util.theme;

/**
 * 主题（深色/浅色）变化的观察者，向{@link APPBinder#addObserver}注册
 */
public interface IFeatureChange {

    /**
     * 主题模式变化时调用
     *
     * @param mode 新的模式，{@link APPBinder#MODE_LIGHT}或{@link APPBinder#MODE_DARK}
     */
    void onFeatureChange(int mode);
}
